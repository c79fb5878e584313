// Stand-in for the de.eldelia.android.ilarkesto library: builds a vertical layout of titled panels.
package de.eldelia.android.ilarkesto.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutBuilder {

	private final Context context;
	final LinearLayout layout;
	private int spacing;
	private boolean page;

	public LayoutBuilder(Context context) {
		this.context = context;
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
	}

	public static LayoutBuilder page(Context context) {
		LayoutBuilder lb = new LayoutBuilder(context);
		lb.page = true;
		lb.layout.setPadding(20, 20, 20, 20);
		return lb;
	}

	public LayoutBuilder setSpacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public LayoutBuilder add(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (layout.getChildCount() > 0) params.topMargin = spacing;
		layout.addView(view, params);
		return this;
	}

	public LayoutBuilder createPanelsGroup() {
		LayoutBuilder group = new LayoutBuilder(context).setSpacing(20);
		add(group.layout);
		return group;
	}

	public Panel createPanel() {
		return createPanel(null);
	}

	public Panel createPanel(int titleResId) {
		return createPanel(context.getText(titleResId));
	}

	public Panel createPanel(CharSequence title) {
		Panel panel = new Panel();
		if (title != null) {
			TextView tvTitle = Views.text(context, title);
			tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
			panel.add(tvTitle);
		}
		add(panel.layout);
		return panel;
	}

	public Split splitInFourForPanels() {
		LinearLayout row = new LinearLayout(context);
		add(row);
		return new Split(row);
	}

	public View getView() {
		return page ? Views.scroller(layout) : layout;
	}

	public class Panel extends LayoutBuilder {

		public Panel() {
			super(LayoutBuilder.this.context);
		}

		public void setContent(View content) {
			add(content);
		}

	}

	public class Split {

		private final LayoutBuilder[] slots = new LayoutBuilder[4];
		private int next;

		Split(LinearLayout row) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = new LayoutBuilder(context).setSpacing(spacing);
				row.addView(slots[i].layout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		public LayoutBuilder nextSlot() {
			return slots[next++ % slots.length];
		}

	}

}
