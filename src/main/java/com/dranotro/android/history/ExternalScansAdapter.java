/*
 * Cursor-backed list adapter for codes scanned from outside sources. Each row shows the local scan
 * time, an icon and label chosen from the parsed type of the stored content, and the parsed
 * display text. The base ScansAdapter receives the row layout, builds holders through
 * createViewHolder, and marks the highlighted row through setHighlight.
 */
package com.dranotro.android.history;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.qrcode.ParsedResult;
import com.dranotro.android.utils.qrcode.ResultParser;

public class ExternalScansAdapter extends ScansAdapter<ExternalScansAdapter.ViewHolder> {

	public ExternalScansAdapter(@NonNull final Context context) {
		super(context, R.layout.scans_external_adapter);
	}

	@Override
	protected ViewHolder createViewHolder(View v) {
		return new ViewHolder(v);
	}

	@Override
	public void bindView(final ViewHolder holder, final Context context, final Cursor cursor) {
		long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
		// Uses the local-time formatter, whereas the balance detail screen uses DateTime.
		holder.mTimestamp.setText(Dates.DateTimeLocal.format(timestamp));

		String content = cursor.getString(cursor.getColumnIndex("content"));
		// The raw content is re-parsed on every bind; only the string is stored in the row.
		ParsedResult result = ResultParser.parseResult(content);
		// Result types other than these eight set neither icon nor label.
		switch (result.getType()) {
			case ADDRESSBOOK:
				holder.mPicture.setImageResource(R.drawable.ic_type_contact);
				holder.mType.setText(R.string.business_card);
				break;
			case EMAIL_ADDRESS:
				holder.mPicture.setImageResource(R.drawable.ic_type_mail);
				holder.mType.setText(R.string.email);
				break;
			case GEO:
				holder.mPicture.setImageResource(R.drawable.ic_type_location);
				holder.mType.setText(R.string.location);
				break;
			case TEL:
				holder.mPicture.setImageResource(R.drawable.ic_type_telephone);
				holder.mType.setText(R.string.phone);
				break;
			case SMS:
				holder.mPicture.setImageResource(R.drawable.ic_type_message);
				holder.mType.setText(R.string.sms);
				break;
			case CALENDAR:
				holder.mPicture.setImageResource(R.drawable.ic_type_event);
				holder.mType.setText(R.string.event);
				break;
			case TEXT:
				holder.mPicture.setImageResource(R.drawable.ic_type_text);
				holder.mType.setText(R.string.text);
				break;
			case URI:
				holder.mPicture.setImageResource(R.drawable.ic_type_url);
				holder.mType.setText(R.string.website);
				break;
		}

		holder.mText.setText(result.getDisplayResult());

		// The holder keeps the row's root view so the highlight applies to the whole row.
		setHighlight(holder.mView, cursor);
	}

	/**
	 * Holds the row root and its four children; ButterKnife fills the annotated fields in the
	 * constructor through the generated binding.
	 */
	public static class ViewHolder {
		View mView;

		@BindView(R.id.scan_picture)   ImageView mPicture;
		@BindView(R.id.scan_text)      TextView  mText;
		@BindView(R.id.scan_timestamp) TextView  mTimestamp;
		@BindView(R.id.scan_type)      TextView  mType;

		ViewHolder(final View view) {
			mView = view;
			ButterKnife.bind(this, view);
		}

	}

}
