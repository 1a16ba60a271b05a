/*
 * Holds a total value with lists of VAT entries, positions, returns and payment methods, and has
 * no logic.
 */
package com.dranotro.android.utils.backend.content;

import java.util.List;

public class Transaction {
	public double TotalValue;
	public List<Vat> TotalVat;
	public List<Position> Positions;
	public List<Return> Returns;
	public List<PaymentMethod> PaymentMethods;
}
