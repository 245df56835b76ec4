/*
 * The caller shows the returned dialog and hears the outcome through MyHandler. Both non-progress
 * kinds share one layout with a fixed title string; only id 2 keeps the Cancel button.
 */
package com.dalroro.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalroro.android.common.R;

/**
 * Builds the app's dialogs, returned not yet shown. id 1: progress with message; id 2: confirm
 * (OK calls handler.finish(), Cancel handler.quit()); other ids: message with OK, which calls
 * handler.finish(), or only closes when there is no handler. A button first closes the dialog.
 */
public class DialogUtils {

	public static Dialog createDialog(Context ctx, int id, String message, final MyHandler handler) {
		// The progress dialog ignores handler and has no buttons; it stays until the caller
		// dismisses it.
		if (id == 1) {
			ProgressDialog pd = new ProgressDialog(ctx);
			pd.setMessage(message);
			pd.setIndeterminate(true);
			return pd;
		}
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must provide title, message, positiveBtn and negativeBtn views, or the
		// lookups and calls below fail.
		dialog.setContentView(R.layout.dialog_view);
		((TextView) dialog.findViewById(R.id.title)).setText(R.string.askStr);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		Button ok = (Button) dialog.findViewById(R.id.positiveBtn);
		Button cancel = (Button) dialog.findViewById(R.id.negativeBtn);
		ok.setText(R.string.alert_dialog_ok);
		cancel.setText(R.string.alert_dialog_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the dialog is closed even if the handler
				// throws.
				dialog.dismiss();
				if (handler != null) {
					handler.finish();
				}
			}
		});
		if (id == 2) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (handler != null) {
						handler.quit();
					}
				}
			});
		} else {
			// GONE removes the button from the layout instead of leaving a blank space.
			cancel.setVisibility(View.GONE);
		}
		return dialog;
	}
}
