/*
 * Shows a paged viewer for the navigation entry in viewerModel, with a styled title bar and
 * previous and next buttons. The screen type, read from the arguments under "event", chooses the
 * title style key and the pages' writing system. The pager opens at the entry's position, and each
 * page change updates the title and buttons. The refresh methods touch only the current page and
 * its neighbours, and only those that are resumed.
 */
package app.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui2.ViewerPagerAdapter;
import app.base.ThemeStyler;
import app.navigation.NavEntry;
import app.navigation.ScreenType;
import app.task.WritingSystem;
import util.StringUtils;
import org.renvaren.dictionary.dhimal.R;

public class ViewerFragment extends BaseFragment
{
	/**
	 * These are static, so they are shared by every instance, and they make button moves animate
	 * while the initial jump to the entry does not.
	 */
	private static boolean smoothButtonScroll = true;
	private static boolean smoothPageChange = false;

	private ViewPager pager;
	private TextView titleView;
	private ViewerPagerAdapter adapter;
	private ImageButton previousButton;
	private NavEntry viewerModel;
	private ImageButton nextButton;
	private ScreenType mode;

	/**
	 * Gets the page fragment for the position from the adapter and skips it when it is not
	 * resumed.
	 */
	private void applyPageSetting(int position, int tag)
	{
		PageFragment fragment =
				(PageFragment) adapter.instantiateItem(pager, position);

		if (fragment.isResumed())
		{
			fragment.applySetting(tag);
		}
	}

	/**
	 * For example, a single-entry screen whose active writing system code is "abc" gives
	 * "ui.viewer-title-abc", while other screen types fall back to the search title key.
	 */
	private String buildTitleKey()
	{
		String prefix = "ui.viewer-title-";

		switch (mode)
		{
			case VIEWER_INDEX_ITEM:
			{
				return prefix + viewerModel.getReversalIndex().getWritingSystem().getCode();
			}
			case VIEWER_SINGLE_ENTRY:
			{
				return prefix + getDictionary().getActiveWritingSystem().getCode();
			}
			default:
			{
				return "ui.search-title";
			}
		}
	}

	/**
	 * Only index-item screens use the reversal index's writing system, and every other type uses
	 * the dictionary's active one.
	 */
	private WritingSystem getPageWritingSystem()
	{
		WritingSystem result;

		switch (mode)
		{
			case VIEWER_INDEX_ITEM:
			{
				result = viewerModel.getReversalIndex().getWritingSystem();
				break;
			}

			default:
			{
				result = getDictionary().getActiveWritingSystem();
				break;
			}
		}

		return result;
	}

	public static ViewerFragment newInstance(ScreenType screenType)
	{
		ViewerFragment fragment =
			new ViewerFragment();

		Bundle args = new Bundle();
		args.putString("event", screenType.getKey());
		fragment.setArguments(args);
		return fragment;
	}

	private void refreshPage(int position)
	{
		PageFragment fragment =
				(PageFragment) adapter.instantiateItem(pager, position);

		if (fragment.isResumed())
		{
			fragment.refreshContent();
		}
	}

	private void updateTitle(int position)
	{
		CharSequence title = adapter.getPageTitle(position);

		if (title != null)
		{
			titleView.setText(title);
		}
	}

	private void updateBackground()
	{
		applyViewStyle(getView());
	}

	private void applyViewStyle(View view)
	{
		View parent = view.findViewById(R.id.title_bar);
		String titleKey = buildTitleKey();

		String hexBgColor =
				getDictionary().getStyleSheet().getStyleValue(titleKey, "background-color");
		// The background colour is parsed with no fallback, while an empty text colour falls back
		// to the style sheet's text colour below.
		int bgColor = Color.parseColor(hexBgColor);

		parent.setBackgroundColor(bgColor);
		titleView.setBackgroundColor(bgColor);

		String hexColor =
				getDictionary().getStyleSheet().getStyleValue(titleKey, "color");

		if (StringUtils.isEmpty(hexColor))
		{
			hexColor = getDictionary().getStyleSheet().getTextColor();
		}

		int fgColor = Color.parseColor(hexColor);

		titleView.setTextColor(fgColor);
	}

	public void setViewerModel(NavEntry viewerModel)
	{
		this.viewerModel = viewerModel;
	}

	/**
	 * For example, with three pages, position 0 shows only next, position 1 shows both and
	 * position 2 shows only previous, and with fewer than two pages both buttons are hidden.
	 */
	public void updateNavButtons()
	{
		if ((adapter.getCount() < 2) || (pager.getCurrentItem() == 0))
		{
			previousButton.setVisibility(View.GONE);
		}
		else
		{
			previousButton.setVisibility(View.VISIBLE);
		}

		if ((adapter.getCount() < 2) || (pager.getCurrentItem() == (adapter.getCount() - 1)))
		{
			nextButton.setVisibility(View.GONE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	public void refreshTheme()
	{
		int bgcolor = Color.parseColor(
			getStyle().getBackgroundColor());

		int position;

		View view = getView();

		// Runs only once the view exists, and neighbours are refreshed only where they are in
		// range, so position 0 refreshes pages 0 and 1.
		if (view != null)
		{
			view.setBackgroundColor(bgcolor);
			pager.setBackgroundColor(bgcolor);
			updateBackground();
			position = pager.getCurrentItem();
			refreshPage(position);
			if (position > 0) {
				refreshPage(position - 1);
			}

			if (position < (adapter.getCount() - 1)) {
				refreshPage(position + 1);
			}
		}
	}

	public void refreshPageSettings()
	{
		int newSettings = getStyle().getPageSetting();

		int position = pager.getCurrentItem();

		applyPageSetting(position, newSettings);

		if (position > 0)
		{
			applyPageSetting(position - 1, newSettings);
		}

		if (position < (adapter.getCount() - 1))
		{
			applyPageSetting(position + 1, newSettings);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();

		// mode and viewerModel must be set before buildTitleKey and the adapter read them, and a
		// model given through setViewerModel takes precedence over the history.
		mode = ScreenType.fromKey(args.getString("event"));

		View view = inflater.inflate(R.layout.fragment_viewer, container, false);
		pager = view.findViewById(R.id.pager);

		if (viewerModel == null)
		{
			viewerModel = getHistory().getCurrent();
		}

		titleView = view.findViewById(R.id.title);

		String titleKey = buildTitleKey();

		ThemeStyler.INSTANCE.styleTitle(getDictionary(), titleView, titleKey, getActivity());
		applyViewStyle(view);

		adapter = new ViewerPagerAdapter(
			getChildFragmentManager(), getActivity(),
			getPageWritingSystem());

		adapter.setLexicon(getDictionary());
		adapter.setSession(viewerModel);

		pager.setAdapter(adapter);

		// Opens on the page holding the model's entry, without animation, since smoothPageChange
		// is false.
		int newPosition = adapter.getPositionOf(
			viewerModel.getIndex());

		pager.setCurrentItem(newPosition,
			smoothPageChange);

		updateTitle(newPosition);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
			{
				// NOP;
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// NOP
			}

			@Override
			public void onPageSelected(int position)
			{
				updateTitle(position);
				updateNavButtons();
			}
		});

		previousButton = view.findViewById(R.id.previous_button);

		previousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clamped at the first page, while the next button below clamps at the last page.
				int newPosition = Math.max((pager.getCurrentItem() - 1), 0);
				pager.setCurrentItem(newPosition,
					smoothButtonScroll);
			}
		});

		nextButton = view.findViewById(R.id.next_button);

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int newPosition = Math.min((pager.getCurrentItem() + 1), (adapter.getCount() - 1));
				pager.setCurrentItem(newPosition,
					smoothButtonScroll);
			}
		});

		// Called only after both buttons are found, since it sets their visibility.
		updateNavButtons();
		return view;
	}

	@Override
	public int getLayoutType()
	{
		return 101;
	}
}
