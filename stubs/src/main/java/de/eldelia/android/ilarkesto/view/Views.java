// Stand-in for the de.eldelia.android.ilarkesto library: creates plain views.
package de.eldelia.android.ilarkesto.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.AAction;

public class Views {

	public static Button buttonGreen(AAction action) {
		return button(action, Color.rgb(0x2e, 0x7d, 0x32));
	}

	public static Button buttonBlue(AAction action) {
		return button(action, Color.rgb(0x15, 0x65, 0xc0));
	}

	public static Button buttonGrey(AAction action) {
		return button(action, Color.rgb(0x61, 0x61, 0x61));
	}

	private static Button button(final AAction action, int color) {
		Button button = new Button(action.context);
		button.setText(action.getLabel());
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(color);
		button.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action.run();
			}
		});
		return button;
	}

	public static TextView text(Context context, int resId) {
		return text(context, context.getText(resId));
	}

	public static TextView text(Context context, CharSequence text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		return tv;
	}

	public static LinearLayout vertical(Context context, View... views) {
		return vertical(context, 0, views);
	}

	public static LinearLayout vertical(Context context, int spacing, View... views) {
		LayoutBuilder lb = new LayoutBuilder(context).setSpacing(spacing);
		for (View view : views)
			lb.add(view);
		return (LinearLayout) lb.getView();
	}

	public static View verticalSpacer(Context context) {
		return verticalSpacer(context, 10);
	}

	public static View verticalSpacer(Context context, int height) {
		View spacer = new View(context);
		spacer.setMinimumHeight(height);
		return spacer;
	}

	public static ScrollView scroller(View content) {
		ScrollView scroller = new ScrollView(content.getContext());
		scroller.addView(content);
		return scroller;
	}

	public static FrameLayout frameMatchWrap(View content, int padding) {
		return frame(content, padding, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public static FrameLayout frameWrap(View content, int padding) {
		return frame(content, padding, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	private static FrameLayout frame(View content, int padding, int width) {
		FrameLayout frame = new FrameLayout(content.getContext());
		frame.setPadding(padding, padding, padding, padding);
		frame.addView(content, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	public static TextView textAppVersionInfo(Context context, int appNameResId) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
		return text(context, context.getText(appNameResId) + " " + version);
	}

}
