/*
 * Supplies the pages of a tabbed pager: page 0 is a list of lexicon items, and each later page
 * shows results for one reversal index. Fragments are created on first request and then kept: the
 * list fragment in a field, and the results fragments in a SparseArray keyed by reversal-index
 * position. Every request hands them the current lexicon again. setLexicon must be called before
 * the pager asks for the count or the titles.
 */
package app.ui2;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import util.StringUtils;

import index.Lexicon;

import app.task.WritingSystem;

import app.browse.BaseFragment;
import app.browse.ItemListFragment;
import app.browse.ResultsFragment;

import app.navigation.ScreenType;

public class TabPagerAdapter extends FragmentStatePagerAdapter
{
	private Lexicon lexicon;
	private ScreenType mode;
	private ItemListFragment listFragment;

	private int pageCount;

	private final SparseArray<ResultsFragment> fragmentCache;

	//========
	// public
	//========

	public TabPagerAdapter(FragmentManager fm)
	{
		super(fm);
		listFragment = null;
		mode = ScreenType.LIST_LEXICON_ITEMS;
		fragmentCache = new SparseArray<ResultsFragment>();
		// -1 means the count is not yet computed. getCount caches it on the first call, and
		// setLexicon clears it.
		pageCount = -1;
	}

	//===================
	// private: accessors
	//===================

	private String getEntryTitle(WritingSystem writingSystem)
	{
		// Uses the writing system name in the settings language, falling back to its id when that
		// name is empty.
		String title = writingSystem.getName(lexicon.getSettings().getLanguage().getId());
		if(StringUtils.isEmpty(title))
		{
			title = writingSystem.getId();
		}

		return title;
	}

	public void setLexicon(Lexicon value)
	{
		lexicon = value;
		pageCount = -1;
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
		if(pageCount < 0)
		{
			switch(mode)
			{
				case LIST_LEXICON_ITEMS:
				case LIST_INDEX_ITEMS:
					// One page for the lexicon plus one per main item. E.g. 2 main items give 3
					// pages, where pages 1 and 2 map to reversal indexes 0 and 1.
					pageCount = lexicon.countMainItems() + 1;
					break;

				default:
					pageCount = 0;
					break;
			}
		}

		return pageCount;
	}

	@Override
	public Fragment getItem(int position)
	{
		BaseFragment fragment = null;

		switch(mode)
		{
			case LIST_LEXICON_ITEMS:
			case LIST_INDEX_ITEMS:
				if(position == 0) {
					if(listFragment == null) {
						listFragment = ItemListFragment.newInstance(lexicon);
					}

					fragment = listFragment;
				}
				else
				{
					// Page n maps to cache key n-1, which is the reversal index position.
					fragment = fragmentCache.get(position - 1);
					if(fragment == null)
					{
						fragment = ResultsFragment.newInstance(position - 1);
						fragmentCache.put(position - 1, (ResultsFragment) fragment);
					}
				}
				break;

			default:
				fragment = null;
				break;
		}

		if(fragment != null)
		{
			// Cached fragments receive the lexicon again, so a later setLexicon reaches them.
			fragment.setDictionary(lexicon);
		}

		return fragment;
	}

	@Override
	public int getItemPosition(@NonNull Object object)
	{
		// POSITION_NONE makes the pager discard and re-request every page after
		// notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		String title;
		WritingSystem writingSystem;

		switch(mode)
		{
			case LIST_LEXICON_ITEMS:
			case LIST_INDEX_ITEMS:
				if(position == 0)
				{
					writingSystem = lexicon.getFirstWritingSystem();
				}
				else
				{
					writingSystem = lexicon.getReversalIndex(position - 1).getWritingSystem();
				}

				title = getEntryTitle(writingSystem);
				break;

			default:
				title = "--";
				break;
		}

		return title;
	}
}
