/*
 * Supplies the pages of an entry viewer in one of three modes set by the navigation session: one
 * page per main entry, one page per item of a reversal index, or a single search-results page. For
 * right-to-left writing systems, page positions are mirrored so the pager's first page shows the
 * last entry. setLexicon and setSession must be called before the pager asks for pages. In
 * index-item mode, getCount reads the session's reversal index.
 */
package app.ui2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import util.LocalizationUtils;
import util.StringUtils;

import index.Lexicon;
import index.Entry;

import app.task.WritingSystem;

import app.browse.BaseFragment;
import app.browse.EntryFragment;
import app.browse.ItemFragment;
import app.browse.PageFragment;
import app.browse.SearchResultsFragment;

import app.navigation.NavEntry;
import app.navigation.ScreenType;

public class ViewerPagerAdapter extends FragmentStatePagerAdapter
{
	private WritingSystem writingSystem;
	private PageFragment primaryFragment;
	private Lexicon lexicon;
	private int entryCount;
	private NavEntry navEntry;
	private ScreenType mode;

	//========
	// public
	//========

	public ViewerPagerAdapter(FragmentManager fm, Context context, WritingSystem writingSystem)
	{
		super(fm);
		primaryFragment = null;
		entryCount = 0;
		// Single-entry mode holds until setSession sets another mode.
		mode = ScreenType.VIEWER_SINGLE_ENTRY;

		this.writingSystem = writingSystem;
	}

	public int getDisplayPosition(int position)
	{
		// Mirrors positions for right-to-left text: with 5 pages, position 0 maps to 4 and 4 maps
		// to 0. Left-to-right positions pass through unchanged.
		return getWritingSystem().getTextDirection().isRightToLeft() ? (getCount() - position - 1) : position;
	}

	public WritingSystem getWritingSystem()
	{
		return writingSystem;
	}

	public void setLexicon(Lexicon value)
	{
		lexicon = value;
		if(lexicon != null) {
			// The single-entry page count is taken here, so it reflects the main entries at the
			// time the lexicon is set.
			entryCount = lexicon.getMainEntries().size();
		}
	}

	public void setSession(NavEntry value)
	{
		// A null session is ignored, leaving the current mode and session.
		if(value != null)
		{
			mode = value.getType();
			navEntry = value;
		}
	}

    //====================================
    // FragmentStatePagerAdapter Interface
    //====================================

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view)
	{
		super.destroyItem(container, position, view);
	}

	@Override
	public int getCount()
	{
		int pageCount;

        switch(mode)
        {
            case VIEWER_SINGLE_ENTRY: {
                pageCount = entryCount;
                break;
            }
			case VIEWER_SEARCH_RESULTS:
			{
				// All search results share one page.
				pageCount = 1;
				break;
			}
            case VIEWER_INDEX_ITEM: {
                pageCount = navEntry.getReversalIndex().getItemCount();
                break;
            }
            default: {
                pageCount = 0;
                break;
            }
        }

        return pageCount;
	}

	@Override
	public Fragment getItem(int position)
	{
	    BaseFragment fragment;
	    int adjustedPosition = getDisplayPosition(position);

	    switch(mode)
        {
            case VIEWER_SINGLE_ENTRY: {
                if (lexicon != null) {
                    // Single-entry pages need a lexicon; without one the pager gets a null
                    // fragment.
                    fragment = EntryFragment.newInstance(adjustedPosition);
                } else {
                    fragment = null;
                }
                break;
            }
            case VIEWER_INDEX_ITEM: {
                fragment = ItemFragment.newInstance(navEntry.getReversalIndex().getKey(), adjustedPosition);
                break;
            }
			case VIEWER_SEARCH_RESULTS: {
				// The single results page ignores the position.
				fragment = SearchResultsFragment.newInstance(navEntry.getEntries(), navEntry.getFilter());
				break;
			}
            default: {
                fragment = null;
                break;
            }
        }

        if(fragment != null)
        {
            fragment.setDictionary(lexicon);
        }

		return fragment;
	}

	@Override
	public int getItemPosition(@NonNull Object object)
	{
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		CharSequence title;
		Entry entry;
		String label;
		boolean isRef;
		boolean isRtl;

        isRtl = getWritingSystem().getTextDirection().isRightToLeft();

        switch(mode)
        {
            case VIEWER_SINGLE_ENTRY: {
                if(isRtl)
                {
                    // Same mirroring as getDisplayPosition, computed from the main entry count.
                    position = lexicon.getMainEntries().size() - position - 1;
                }

                entry = (Entry) lexicon.getMainEntries().get(position);

                label = entry.getTextIn(getWritingSystem());
                if(StringUtils.isEmpty(label)) {
                    label = entry.getName();
                }

                // A positive homonym number is appended as a subscript at 60% size: "bank" with 2
                // gives "bank2", with both spans covering character 4 up to 5.
                isRef = (entry.getHomonymNumber() > 0);
                if(isRef)
                {
                    String suffix = Integer.toString(entry.getHomonymNumber());
                    SpannableStringBuilder builder = new SpannableStringBuilder(label + suffix);
                    builder.setSpan(new SubscriptSpan(), label.length(), label.length() + suffix.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(0.6F), label.length(), label.length() + suffix.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    title = builder;
                }
                else
                {
                    title = new SpannableStringBuilder(label);
                }
                break;
            }
			case VIEWER_SEARCH_RESULTS:
			{
				String titleFormat;

				titleFormat = LocalizationUtils.INSTANCE.getString("Search_Results_Title");
				// The localized heading is followed by a space and then the filter text.
				title = titleFormat + " " + navEntry.getFilter().getText();
				break;
			}
            case VIEWER_INDEX_ITEM: {
                if (isRtl) {
                    position = navEntry.getReversalIndex().getItemCount() - position - 1;
                }

                title = navEntry.getReversalIndex().getItem(position).getText();
                break;
            }
            default: {
                title = null;
                break;
            }
        }

        return title;
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object)
	{
		// Keeps the page now shown. Every page object must be a PageFragment, or the cast fails.
		if(primaryFragment != object)
		{
			primaryFragment = (PageFragment)object;
		}

		super.setPrimaryItem(container, position, object);
	}

	/**
	 * The page of an entry (by its position among all entries) in single-entry mode: the page of
	 * its main entry; in the other modes the position itself.
	 */
	public int getPositionOf(int index)
	{
		if(mode != ScreenType.VIEWER_SINGLE_ENTRY || lexicon == null)
		{
			// Outside single-entry mode, negative indexes clamp to 0 and no mirroring is applied.
			return Math.max(index, 0);
		}
		Entry entry = lexicon.getEntry(index);
		// Walks up from a subentry, whose main index is negative, to the first ancestor that is
		// itself a main entry.
		while(entry != null && entry.getMainIndex() < 0)
		{
			entry = entry.getMainEntry();
		}
		// E.g. a subentry under the main entry at index 7 gives page 7, or page 2 with ten
		// right-to-left pages. An entry with no such ancestor goes to 0 before mirroring.
		int page = (entry != null) ? entry.getMainIndex() : 0;
		return getDisplayPosition(page);
	}
}
