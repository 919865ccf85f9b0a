/*
 * Shows the dictionary's pages as scrollable tabs over a ViewPager, with tab colours taken from
 * the ui.tabs style. refreshTheme repaints the fragment, pager and tabs from the current style,
 * then asks each page to refresh its colours.
 */
package app.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui2.TabPagerAdapter;
import org.renvaren.dictionary.dhimal.R;

public class TabsFragment extends BaseFragment
{
	private ViewPager pager;

	private TabLayout getTabLayout()
	{
		return findTabLayout(getView());
	}

	private TabLayout findTabLayout(View view)
	{
		// Returns null before the view exists, which applyTabColors tolerates.
		return view != null ? (TabLayout) view.findViewById(R.id.tabs) : null;
	}

	private void configureTabs(TabLayout tabs)
	{
		tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabs.setSelectedTabIndicatorHeight(getDimensionPixels(4));
		applyTabColors(tabs);
	}

	private void applyTabColors(TabLayout tabs)
	{
		if (tabs != null)
		{
			tabs.setBackgroundColor(Color.parseColor(
				getStyle().getStyleValue("ui.tabs", "background-color")));

			int color = Color.parseColor(
				getStyle().getStyleValue("ui.tabs", "color"));
			// The same colour serves for normal and selected text and for the indicator.
			tabs.setTabTextColors(color, color);
			tabs.setSelectedTabIndicatorColor(color);
		}
	}

	/**
	 * Set in onCreateView, and while it is null refreshTheme skips the page loop.
	 */
	private TabPagerAdapter adapter;

	public void refreshTheme()
	{
		int bgcolor = Color.parseColor(
			getStyle().getBackgroundColor());

		View view = getView();

		if (view != null)
		{
			view.setBackgroundColor(bgcolor);
		}

		if (pager != null)
		{
			pager.setBackgroundColor(bgcolor);
		}

		applyTabColors(getTabLayout());

		if (adapter != null && pager != null)
		{
			for (int i = 0; i < adapter.getCount(); i++)
			{
				// Each page the adapter yields here must be a LookupFragment, or the cast fails.
				LookupFragment fragment = (LookupFragment) adapter.instantiateItem(pager, i);
				fragment.refreshColors();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);

		pager = view.findViewById(R.id.pager);
		TabLayout tabs = findTabLayout(view);

		configureTabs(tabs);

		adapter = new TabPagerAdapter(
			getChildFragmentManager());
		adapter.setLexicon(getDictionary());

		pager.setAdapter(adapter);
		// Links the tabs to the pager, so tab titles come from the adapter and selecting either
		// one moves the other.
		tabs.setupWithViewPager(pager);

		return view;
	}

	@Override
	public int getLayoutType()
	{
		return 100;
	}
}
