/*
 * Feeds an ExpandableListView from two parallel string arrays: one title per group and, for each
 * group, an array of child rows written as "label;value". Group views show the title in one text
 * view, and child views split their string at the first ';' into a label view and a value view.
 * Ids are plain positions, and children cannot be selected.
 */
package hr.dorvodor.flightplancreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import dorvodor.prod.R;

public class FpcBaseExpandableListAdapter extends
		BaseExpandableListAdapter {
	
	/**
	 * Group titles; entry i must line up with mFpcDetailListItems[i].
	 */
	private String[] mFpcListItems;
	/**
	 * Child rows per group as "label;value". A row without ';' makes getChildView throw when it
	 * reads the second part.
	 */
	private String[][] mFpcDetailListItems;
	private Context mContext;
	/**
	 * These hold only the views of the latest inflate and are reassigned on every call.
	 */
	private TextView mFpcTitleTextView;
	private TextView mFpcChildItemParamTextView;
	private TextView mFpcChildItemValueTextView;
	
	/**
	 * Layouts inflated for group and child rows; they must contain the text view ids looked up
	 * below.
	 */
	private int mResourceGroupId;
	private int mResourceChildId;

	public FpcBaseExpandableListAdapter(Context context, int resourceGroupId, int resourceChildId, String[] fpcListItems,
			String[][] fpcDetailListItems) {
		
		mFpcListItems = fpcListItems;
		mFpcDetailListItems = fpcDetailListItems;
		mContext = context;
		mResourceGroupId = resourceGroupId;
		mResourceChildId = resourceChildId;

	}
	
	@Override
	public int getGroupCount() {

		return mFpcListItems.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return mFpcDetailListItems[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mFpcListItems[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mFpcDetailListItems[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position serves as the id; hasStableIds reports these as stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call; convertView is not reused.
		View convertedView = layoutInflater.inflate(mResourceGroupId, parent,
				false);

		mFpcTitleTextView = (TextView) convertedView
				.findViewById(R.id.fpcTitleTextView);
		
		mFpcTitleTextView.setText( mFpcListItems[groupPosition] );

		return convertedView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertedView = layoutInflater.inflate(mResourceChildId, parent,
				false);

		mFpcChildItemParamTextView = (TextView) convertedView.findViewById(R.id.fpcChildItemParamTextView);
		mFpcChildItemValueTextView = (TextView) convertedView.findViewById(R.id.fpcChildItemValueTextView);

		// The limit of 2 splits at the first ';' only, so "Speed:;N0120" becomes "Speed:" and
		// "N0120", and any later ';' stays in the value.
		String[] sText = mFpcDetailListItems[groupPosition][childPosition].split(";", 2);
		mFpcChildItemParamTextView.setText( sText[0] );
		mFpcChildItemValueTextView.setText( sText[1] );

		return convertedView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Child rows are display only.
		return false;
	}

}
