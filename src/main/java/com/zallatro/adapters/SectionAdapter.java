/*
 * Backs a spinner listing sections followed by categories in one sequence, with each entry tinted
 * in its own HTML colour. Positions below the section count address the section list. The
 * remaining positions address the category list, shifted down by that count. The closed spinner
 * shows only the coloured name, while dropdown rows also colour a line view. Both reuse recycled
 * rows through a holder stored in the tag.
 */
package com.zallatro.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zallatro.App;
import com.zallatro.R;
import com.zallatro.objects.Sections;

public class SectionAdapter extends BaseAdapter implements SpinnerAdapter {

	private LayoutInflater layoutInflater;
	private Sections sections;

	public SectionAdapter(LayoutInflater li, Sections s) {
		layoutInflater = li;
		sections = s;
	}

	@Override
	public int getCount() {
		// Example: 4 sections and 3 categories give 7 entries, at positions 0 to 6.
		return sections.getSectionList().size() + sections.getCategoryList().size();
	}

	@Override
	public Object getItem(int position) {
		int sectionsCount = sections.getSectionList().size();
		if(position < sectionsCount)
			return sections.getSectionList().get(position);
		else {
			// With 4 sections, position 5 maps to category index 1.
			int cPos = (position - sectionsCount);
			return sections.getCategoryList().get(cPos);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getDropDownView(int pos, View view, ViewGroup container) {
		View ret = view;

		App.SectionViewHolder holder;

		if (ret == null) {
			ret = layoutInflater.inflate(R.layout.ab_dropdown_row, container,
					false);
			holder = new App.SectionViewHolder();
			holder.txt = (TextView) ret.findViewById(R.id.txt);
			holder.line = ret.findViewById(R.id.line);
			ret.setTag(holder);
		} else {
			holder = (App.SectionViewHolder) ret.getTag();
		}

		// The branch here is chosen by sections.isSection, and categories are offset by
		// getSectionCount. getCount and getItem use the section list's size instead.
		if(sections.isSection(pos)) {
			holder.txt.setText(sections.getSectionList().get(pos).getName());
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// every section and category colour must be in a form it accepts, such as "#RRGGBB".
			holder.line.setBackgroundColor(Color.parseColor(sections
				.getSectionList().get(pos).getHTMLColor()));
			holder.txt.setTextColor(Color.parseColor(sections.getSectionList().get(pos)
				.getHTMLColor()));
		} else {
			int categoryPos = (pos - sections.getSectionCount());

			holder.txt.setText(sections.getCategoryList().get(categoryPos).getCategoryName());
			holder.line.setBackgroundColor(Color.parseColor(sections
				.getCategoryList().get(categoryPos).getHTMLColor()));
			holder.txt.setTextColor(Color.parseColor(sections.getCategoryList().get(categoryPos)
				.getHTMLColor()));
		}

		return ret;
	}

	@Override
	public View getView(int pos, View view, ViewGroup container) {
		App.SectionViewHolder holder;

		View ret = view;
		if (ret == null) {
			ret = layoutInflater
					.inflate(R.layout.ab_dropdown, container, false);
			holder = new App.SectionViewHolder();
			holder.rel = (RelativeLayout) ret.findViewById(R.id.rel);
			holder.txt = (TextView) ret.findViewById(R.id.txt);
			ret.setTag(holder);
		} else {
			holder = (App.SectionViewHolder) ret.getTag();
		}
		
		if(sections.isSection(pos)) {
			holder.txt.setText(sections.getSectionList().get(pos).getName());
			holder.txt.setTextColor(Color.parseColor(sections
				.getSectionList().get(pos).getHTMLColor()));
		} else {
			int categoryPos = (pos - sections.getSectionCount());
			holder.txt.setText(sections.getCategoryList().get(categoryPos).getCategoryName());
			holder.txt.setTextColor(Color.parseColor(sections
				.getCategoryList().get(categoryPos).getHTMLColor()));
		}

		return ret;
	}

}
