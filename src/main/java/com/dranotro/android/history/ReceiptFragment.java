/*
 * Shows one saved scan record as swipeable pages: a receipt page, a feedback page and a cashback
 * or activities page. onViewCreated looks up the row in qnipsscans by the id passed in the
 * arguments. It parses the scan_result JSON into mScan, and each tab builder appends a matching
 * title and view to mTitles and mTabs, which the pager adapter then shows. The receipt page can
 * fetch bill details with getScanDetails and draws positions, returns and VAT, or an error view
 * with a reload button. The send menu item is shown only on the first page and only when email is
 * allowed for this bill.
 */
package com.dranotro.android.history;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnPageChange;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.qnipser.RedemptionAdapter;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.BaseItem;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.PaymentOptions;
import com.dranotro.android.utils.backend.content.PaymentProvider;
import com.dranotro.android.utils.backend.content.Position;
import com.dranotro.android.utils.backend.content.Return;
import com.dranotro.android.utils.backend.content.ScanDetails;
import com.dranotro.android.utils.backend.content.Transaction;
import com.dranotro.android.utils.backend.content.Vat;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.widgets.DetailView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the store block and the refund button, which are set up in the receipt page;
 * onClick picks the action by view id.
 */
public class ReceiptFragment extends DrawerFragment implements View.OnClickListener {
	
	@BindView(R.id.indicator)
	TabLayout mIndicator;
	@BindView(R.id.pager)
	ViewPager mPager;

	private LayoutInflater mInflater;
	/**
	 * mTabs and mTitles are parallel lists: the title at index i labels the page at index i, so
	 * every add to one must be matched by an add to the other.
	 */
	private List<View> mTabs;
	private List<String> mTitles;
	/**
	 * Row id in the qnipsscans table, read from the fragment arguments in onCreate.
	 */
	private long mHistoryId;
	private MenuItem mMenuSend;
	/**
	 * The row's content column, a URL; a non-empty value is needed for the refund button and is
	 * passed on to RefundFragment.
	 */
	private String mUrl;
	/**
	 * Parsed from the scan_result column; the tab builders, the menu and the click handlers all
	 * read it, so it must be set before createTabInfo runs.
	 */
	BarcodeScan mScan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// getArguments() is expected to be non-null here; the fragment must be opened with this
		// key.
		mHistoryId = args.getLong("com.dranotro.android.DRANOTRO_SCAN_ID");
		mInflater = LayoutInflater.from(requireContext());
		// Capacity 3 matches the largest number of pages the three tab builders can add.
		mTitles = new ArrayList<>(3);
		mTabs = new ArrayList<>(3);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tabs, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String[] params = new String[] { String.valueOf(mHistoryId) };
		Cursor c = DatabaseHelper.query(requireContext(), "SELECT * FROM qnipsscans WHERE _id = ?", params);
		// If no row matches, the cursor is closed and the screen is left before any pages are
		// built.
		if (!c.moveToFirst()) {
			L.e("Cursor is empty: " + mHistoryId);
			c.close();
			finish();
			return;
		}

		String url = c.getString(c.getColumnIndex("content"));
		mUrl = url;

		String json = c.getString(c.getColumnIndex("scan_result"));
		BarcodeScan scan = Lexi.fromJson(Lexi.Moshi.adapter(BarcodeScan.class), json);
		mScan = scan;
		
		String title = scan.LoyaltyProgramName;
		setTitle(title);
		
		// The order of these calls sets the order of the pages: receipt, then feedback, then
		// cashback.
		createTabInfo();
		createTabFeedback();
		createTabCashback();
		c.close();

		// A 1-pixel gap between pages, drawn in the border color.
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.color.bg_border);
		mPager.setAdapter(new PagerViewAdapter(mTitles, mTabs));
		// The cashback page is always added, so a single page means only that page exists, and the
		// tab strip is hidden.
		if (mTabs.size() == 1) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
			mIndicator.setupWithViewPager(mPager);
		}
	}

	@Override
	public void onDestroyView() {
		// When the view is created again, onViewCreated adds every page again; clearing here stops
		// the old pages from staying at the front of the lists.
		mTitles.clear();
		mTabs.clear();
		// The error view belongs to the old info page; the new one inflates its own.
		mBillError = null;
		super.onDestroyView();
	}

	/**
	 * The receipt page is added only if it shows at least one of the store, payment, bill or
	 * refund sections; a date, bill id or action points alone don't make it count.
	 */
	private void createTabInfo() {
		BarcodeScan scan = mScan;
		View tabInfo = mInflater.inflate(R.layout.receipt_info, mPager, false);
		boolean hasItem = false;
		// try-with-resources closes the store cursor; if a row exists for scan.StoreId, the
		// tappable store block is filled in and shown.
		try (Cursor c = DatabaseHelper.query(requireContext()
		, "SELECT s.* FROM stores s WHERE s._id = ?", new String[] { String.valueOf(scan.StoreId) })) {
			if (c.moveToFirst()) {
				hasItem = true;
				View container = tabInfo.findViewById(R.id.store_container);
				container.setVisibility(View.VISIBLE);
				container.setOnClickListener(this);

				ImageView iv = tabInfo.findViewById(R.id.store_picture);
				String picUrl = c.getString(c.getColumnIndex("picture_url"));
				Utils.loadImage(iv, picUrl);

				TextView tv = tabInfo.findViewById(R.id.store_name);
				String name = c.getString(c.getColumnIndex("lp_name"));
				tv.setText(name);

				tv = tabInfo.findViewById(R.id.store_address);
				String street = c.getString(c.getColumnIndex("street"));
				String zip = c.getString(c.getColumnIndex("zip"));
				String city = c.getString(c.getColumnIndex("city"));
				// For example, street "Main St 1", zip "12345" and city "Town" become "Main St 1"
				// on the first line and "12345 Town" on the second.
				tv.setText(String.format("%s\n%s %s", street, zip, city));

				tabInfo.findViewById(R.id.store_divider).setVisibility(View.VISIBLE);
			}
		}

		DetailView dv = tabInfo.findViewById(R.id.receipt_date);
		dv.setHint(Dates.DateTime.format(scan.BillDate));

		if (scan.BillId != null) {
			dv = tabInfo.findViewById(R.id.receipt_id);
			dv.setVisibility(View.VISIBLE);
			dv.setHint(scan.BillId);
		}

		// IssuedActionPoints is a boxed value, so the null check must come before the comparison
		// that unboxes it.
		if (scan.IssuedActionPoints != null && scan.IssuedActionPoints > 0) {
			dv = tabInfo.findViewById(R.id.receipt_action_points);
			dv.setVisibility(View.VISIBLE);
			dv.setHint(getString(R.string.plus_s, String.valueOf(scan.IssuedActionPoints)));
		}

		if (setupPaymentView(tabInfo))
			hasItem = true;

		// The bill needs both the permission flag and a positive submission id; the section counts
		// as content at once, while the request is still loading.
		if (scan.IsBillViewAllowed && scan.BarcodeSubmissionId > 0) {
			setupBillView(tabInfo);
			hasItem = true;
		}

		// A refund needs both the flag and a non-empty URL from the content column, because
		// RefundFragment shows that URL as a QR code.
		if (scan.IsReturnAllowed && !TextUtils.isEmpty(mUrl)) {
			tabInfo.findViewById(R.id.receipt_refund).setVisibility(View.VISIBLE);
			tabInfo.findViewById(R.id.receipt_refund).setOnClickListener(this);
			hasItem = true;
		}
		
		if (hasItem) {
			mTitles.add(getString(R.string.receipt));
			mTabs.add(tabInfo);
		}
	}

	/**
	 * Returns true only when a provider whose Identifier matches ProviderId is found; ProviderId 0
	 * means no payment. The total shown is Amount plus TipHeight, so an amount of 10.00 with a tip
	 * of 1.50 shows 11.50.
	 */
	private boolean setupPaymentView(@NonNull View parent) {
		PaymentOptions paymentOptions = mScan.PaymentOptions;
		if (paymentOptions == null || paymentOptions.ProviderId == 0) {
			return false;
		}

		PaymentProvider provider = null;
		// The first provider with a matching Identifier is used.
		for (PaymentProvider p : paymentOptions.Providers) {
			if (p.Identifier == paymentOptions.ProviderId) {
				provider = p;
				break;
			}
		}

		if (provider == null) {
			return false;
		}

		parent.findViewById(R.id.receipt_payment_container).setVisibility(View.VISIBLE);

		DetailView dv = parent.findViewById(R.id.receipt_payment_provider);
		dv.setHint(provider.Name);

		dv = parent.findViewById(R.id.receipt_payment_tip);
		dv.setHint(Utils.formatCurrency(paymentOptions.TipHeight));

		dv = parent.findViewById(R.id.receipt_payment_total);
		dv.setHint(Utils.formatCurrency(paymentOptions.Amount + paymentOptions.TipHeight));
		return true;
	}

	/**
	 * The inflated error view is kept here because a ViewStub can be inflated only once; later
	 * errors show this same view again.
	 */
	View mBillError;

	/**
	 * Shows the loading spinner and starts getScanDetails for this submission; the callback then
	 * shows either the bill or the error view.
	 */
	void setupBillView(final @NonNull View parent) {
		parent.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
		Utils.getApi(requireContext()).getScanDetails(mScan.BarcodeSubmissionId).enqueue(new Callback<ScanDetails>() {
			@Override
			public void onResponse(Call<ScanDetails> call, Response<ScanDetails> response) {
				// ensure that the fragment is still added, as the reply can come after it was removed
				if (!isAdded())
					return;

				// the server answered with an error
				if (!response.isSuccessful()) {
					setupBillErrorView(parent);
					return;
				}

				// ok its time to create the actual view
				setupBillView(parent, response.body());
			}

			@Override
			public void onFailure(Call<ScanDetails> call, Throwable t) {
				// A network failure also leads to the error view and its reload button.
				setupBillErrorView(parent);
			}
		});
	}
	
	/**
	 * Hides the spinner and inflates the content stub; since a ViewStub inflates only once, this
	 * expects the stub to still be in place.
	 */
	void setupBillView(@NonNull View parent, ScanDetails scanDetails) {
		parent.findViewById(R.id.loading_progress).setVisibility(View.GONE);
		View billView = ((ViewStub) parent.findViewById(R.id.loading_content_stub)).inflate();
		// Transaction and its Positions are used without null checks, while Returns and TotalVat
		// are checked first.
		List<Position> positions = scanDetails.Transaction.Positions;
		Transaction transaction = scanDetails.Transaction;
		ViewGroup parentPositions = billView.findViewById(R.id.receipt_positions);
		for (int i = 0; i < positions.size(); ++i) {
			Position position = positions.get(i);
			addPositionView(parentPositions, position);
		}

		List<Return> returns = transaction.Returns;
		if (returns != null && returns.size() > 0) {
			billView.findViewById(R.id.receipt_returns_title).setVisibility(View.VISIBLE);
			ViewGroup parentReturns = billView.findViewById(R.id.receipt_returns);
			parentReturns.setVisibility(View.VISIBLE);
			for (int i = 0; i < returns.size(); ++i) {
				Return returne = returns.get(i);
				addReturnView(parentReturns, returne);
			}
		}
		
		TextView bottomText = billView.findViewById(R.id.receipt_total);
		bottomText.setText(Utils.formatCurrency(transaction.TotalValue));

		// Each VAT row is inserted at index i, so the rows stay in order at the top of
		// receipt_bottom; the net row is then put at index 0, above them. Net is TotalValue minus
		// the sum of the VAT amounts: a total of 11.90 with one 19% row of 1.90 gives 10.00.
		if (transaction.TotalVat != null) {
			List<Vat> vat = transaction.TotalVat;
			double total = 0d;
			ViewGroup parentBottom = billView.findViewById(R.id.receipt_bottom);
			for (int i = 0; i < vat.size(); ++i) {
				Vat v = vat.get(i);
				double amount = v.VatAmount;
				double percent = v.VatInPercent;
				total += amount;

				DetailView dv = (DetailView) mInflater.inflate(R.layout.receipt_receipt_vat, parentBottom, false);
				dv.setText(getString(R.string.vat_included_s, Utils.formatDecimal(percent)));
				dv.setHint(Utils.formatCurrency(amount));
				parentBottom.addView(dv, i);
			}

			DetailView dv = (DetailView) mInflater.inflate(R.layout.receipt_receipt_vat, parentBottom, false);
			dv.setText(R.string.net_amount);
			dv.setHint(Utils.formatCurrency(transaction.TotalValue - total));
			parentBottom.addView(dv, 0);
		}
	}

	/**
	 * A row shows the quantity, the line total Amount * GrossPrice and the calculation text; for
	 * example 3 at 1.50 gives a total of 4.50 and "3 × 1.50".
	 */
	private void addPositionView(ViewGroup parent, Position position) {
		View posView = mInflater.inflate(R.layout.receipt_receipt_position, parent, false);
		setGenericInfos(posView, position);
		
		int amount = position.Amount;
		double grossPrice = position.GrossPrice;
		
		TextView amt = posView.findViewById(R.id.receipt_position_amount);
		amt.setText(String.valueOf(amount));
		
		if (!TextUtils.isEmpty(position.ImageUrl)) {
			ImageView iv = posView.findViewById(R.id.receipt_position_picture);
			// Once the picture loads, it takes the place of the quantity text; if loading fails,
			// the quantity stays visible.
			Picasso.get().load(position.ImageUrl).into(iv, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					iv.setVisibility(View.VISIBLE);
					amt.setVisibility(View.GONE);
				}

				@Override
				public void onError(Exception e) {
				}
			});
		}
		
		// The rebate marker appears when a regular price exists and differs from the price
		// charged; the comparison unboxes RegularGrossPrice.
		if (position.RegularGrossPrice != null && position.RegularGrossPrice != grossPrice) {
			posView.findViewById(R.id.receipt_position_rebate).setVisibility(View.VISIBLE);
		}
		
		TextView price = posView.findViewById(R.id.receipt_position_price);
		price.setText(Utils.formatCurrency(amount * grossPrice));
		price = posView.findViewById(R.id.receipt_position_price_calc);
		price.setText(String.format("%1$s × %2$s", amount, Utils.formatCurrency(grossPrice)));
		price = posView.findViewById(R.id.receipt_position_vat);
		if (position.VatInPercent != null) {
			double taxRate = position.VatInPercent;
			price.setText(getString(R.string.vat_s, Utils.formatDecimal(taxRate)));
		} else {
			price.setVisibility(View.GONE);
		}
		parent.addView(posView);
	}
	
	/**
	 * Returns show a negated refund value, so a RefundValue of 2.50 appears as -2.50 in currency
	 * format; the date line is hidden when there is no timestamp.
	 */
	private void addReturnView(ViewGroup root, Return returne) {
		View retView = mInflater.inflate(R.layout.receipt_receipt_return, root, false);
		setGenericInfos(retView, returne);
		
		TextView tv = retView.findViewById(R.id.receipt_position_return);
		if (returne.Timestamp != null) {
			tv.setText(getString(R.string.return_s, Dates.DateShort.format(returne.Timestamp)));
		} else {
			tv.setVisibility(View.GONE);
		}

		tv = retView.findViewById(R.id.receipt_position_price);
		tv.setText(Utils.formatCurrency(-1.0 * returne.RefundValue));
		root.addView(retView);
	}

    /**
     * The first error inflates the error stub and sets up reload; reload hides the error view and
     * calls setupBillView(parent) again, which shows the spinner and fetches again.
     */
    void setupBillErrorView(final @NonNull View parent) {
        parent.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        if (mBillError == null) {
            mBillError = ((ViewStub) parent.findViewById(R.id.loading_error_stub)).inflate();
            ((TextView) mBillError.findViewById(R.id.loading_error_text)).setText(R.string.receipt_error);
            mBillError.findViewById(R.id.loading_error_reload).setOnClickListener(v -> {
				mBillError.setVisibility(View.GONE);
				setupBillView(parent);
			});
		} else {
			mBillError.setVisibility(View.VISIBLE);
		}
    }
	
	/**
	 * Used for both position and return rows. ProductProps is shown one "key: value" per line, in
	 * the map's iteration order, so {Size=L, Color=Red} might read "Size: L" then "Color: Red". A
	 * null map hides the line; an empty map leaves the text blank.
	 */
	private void setGenericInfos(View itemView, BaseItem item) {
		TextView name = itemView.findViewById(R.id.receipt_position_name);
		name.setText(item.Name);

		Map<String, String> info = item.ProductProps;
		name = itemView.findViewById(R.id.receipt_position_infos);
		if (info != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : item.ProductProps.entrySet()) {
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(e.getKey()).append(':').append(' ').append(e.getValue());
			}
			name.setText(sb.toString());
		} else {
			name.setVisibility(View.GONE);
		}
	}

	/**
	 * A feedback page is added only when the scan has at least one question.
	 */
	private void createTabFeedback() {
		if (mScan.Questions == null || mScan.Questions.length == 0) {
			return; 
		}

		View tabFeedback = mInflater.inflate(R.layout.list_simple, mPager, false);
		ListView lv = tabFeedback.findViewById(android.R.id.list);
		lv.setAdapter(new ReceiptFeedbackAdapter(requireContext(), mScan.Questions));

		mTitles.add(getString(R.string.feedback));
		mTabs.add(tabFeedback);
	}

	/**
	 * This page is always added, so the pager never ends up empty; its title is "cashback" when
	 * cashback was issued, and "activities" otherwise.
	 */
	private void createTabCashback() {
		View tabCashback = mInflater.inflate(R.layout.receipt_cashback, mPager, false);
		RecyclerView lv = tabCashback.findViewById(R.id.recycler);
		lv.setHasFixedSize(true);
		lv.setLayoutManager(new LinearLayoutManager(requireContext()));
		lv.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
		lv.setAdapter(new RedemptionAdapter(requireContext(), mScan));
		Utils.updateEmpty(lv, tabCashback.findViewById(android.R.id.empty));

		if (mScan.IssuedCashback > 0) {
			mTitles.add(getString(R.string.cashback));
		} else {
			mTitles.add(getString(R.string.history_activities));
		}

		mTabs.add(tabCashback);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.send_overflow, menu);
		Utils.tintIcons(requireContext(), menu);
		mMenuSend = menu.findItem(R.id.menu_send);
		mMenuSend.setVisible(mScan.IsBillPerEmailAllowed);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_send:
				onSendReceiptClick();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Fills in the account username when it is a valid email address. The positive button's
	 * listener is set after show(), so an invalid address shows a toast and keeps the dialog open.
	 */
	private void onSendReceiptClick() {
		String username = Utils.getBackend(requireContext()).getUsername();

		final InputDialog dialog = new InputDialog(requireContext());
		dialog.setTitle(R.string.send_mail);
		dialog.getInput().setHint(R.string.recipient);
		dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if (Utils.isValidEMailAddress(username)) {
			dialog.getInput().setText(username);
		}
		dialog.setPositiveButton(R.string.ok, null);
		dialog.setNegativeButton(R.string.cancel, null);

		dialog.show();
		dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
			// check the mail address before the dialog is closed
			if (!Utils.isValidEMailAddress(dialog.getInput().getText())) {
				Toast.makeText(requireContext(), R.string.enter_valid_email, Toast.LENGTH_LONG).show();
				return;
			}
			dialog.dismiss();
			onSendReceiptInternal(dialog.getInput().getText().toString());
		});
	}

	/**
	 * loadInBackground posts the send-receipt request for this scan's submission id; when it
	 * succeeds, onResult shows a success toast.
	 */
	void onSendReceiptInternal(final String email) {
		new BackgroundDialog<Empty>(requireContext()) {
			@Override
			protected Empty loadInBackground() throws Exception {
				return Api.unwrap(Utils.getApi(mContext).postSendReceipt(mScan.BarcodeSubmissionId, email));
			}

			@Override
			protected void onResult(Empty result) {
				Toast.makeText(mContext, R.string.send_mail_success, Toast.LENGTH_LONG).show();
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// The store block opens StoreFragment for mScan.StoreId; the refund button opens
		// RefundFragment with the program name as its title and mUrl as the code content.
		switch (v.getId()) {
		case R.id.store_container:
			Bundle args = new Bundle(1);
			long storeId = mScan.StoreId;
			args.putLong("com.dranotro.android.STORE_ID", storeId);
			Utils.openFragment(requireActivity(), StoreFragment.class.getName(), args, true);
			break;
		case R.id.receipt_refund:
			args = new Bundle(2);
			String name = mScan.LoyaltyProgramName;
			args.putString("com.dranotro.android.TITLE", name);
			args.putString("com.dranotro.android.URL", mUrl);
			Utils.openFragment(requireActivity(), RefundFragment.class.getName(), args, true);
			break;
		}
	}

	/**
	 * The generated binding calls this on page selection; the send item shows only on page 0. It
	 * relies on onCreateOptionsMenu having set mMenuSend.
	 */
	@OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SELECTED)
	void onTabSelected(int position) {
		if (position == 0) {
			mMenuSend.setVisible(mScan.IsBillPerEmailAllowed);
		} else {
			mMenuSend.setVisible(false);
		}
	}
}
