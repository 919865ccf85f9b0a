/*
 * Lists lexicon entries, one row per entry, with a title in the title writing system and a summary
 * subtitle, and supports fast scrolling by letter. The constructor stores the list and builds the
 * section index once, from the title writing system's alphabet. getView reuses row views through
 * ViewHolder and applies typefaces, font sizes, alignment and colors. It then asks the app state
 * to prepare the entry before reading its text.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import index.Lexicon;
import index.Entry;

import app.task.WritingSystem;

import util.StringUtils;

import app.style.TitleStyle;

import app.home.AppState;
import app.home.DictionaryApp;
import org.renvaren.dictionary.dhimal.R;

public class EntryAdapter extends BaseEntryAdapter implements SectionIndexer
{
	private List<Entry> entries;
	
	private DictionaryApp app;
	private LayoutInflater inflater;

	//========
	// public
	//========

	public EntryAdapter(Context context, Lexicon dictionary, WritingSystem titleWritingSystem, WritingSystem subtitleWritingSystem,
                        List<Entry> entries, String prefix)
	{
        super(dictionary, titleWritingSystem, subtitleWritingSystem, prefix);
		// The application context must be a DictionaryApp, because getStore reads the shared
		// AppState through it.
		app = (DictionaryApp) context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.entries = entries;
		buildSectionIndex();
	}

	//===================
	// private: accessors
	//===================

	private AppState getStore()
	{
		return app.getAppState();
	}

	private Entry getEntryAt(int index)
	{
		// Returns null for a null list or for an index outside 0..getCount()-1, instead of
		// throwing.
		return (entries == null) || (index < 0) || (index >= getCount())
			? null
			: entries.get(index);
	}

	//=================
	// private methods
	//=================

	private void buildSectionIndex()
	{
		String label;
		String entryText;
		int previousIndex;

		sectionIndex.clear();
		// Lists of four or fewer entries get no sections, so the fast-scroll index stays empty.
		if(entries.size() > 4)
		{
			previousIndex = 0;
			for(String section : getTitleWritingSystem().getAlphabet())
			{
				// Scanning resumes after the previous match, so the list must be in alphabet
				// order. A letter with no match is skipped without moving the start. E.g. alphabet
				// a, b, c and names apple, ant, bee, cat, cow with an empty prefix give a at 0, b
				// at 2, c at 3.
				for(int n = previousIndex; n < entries.size(); ++n)
				{
					entryText = getEntryAt(n).getName();
					entryText = getTitleWritingSystem().normalize(entryText);

					if(entryText.startsWith(getSectionPrefix() + section))
					{
						sectionIndex.addLabel(n, getSectionPrefix() + section);
						previousIndex = n + 1;
						break;
					}
				}
			}
		}
	}

	//===================
	// SectionIndexer API
	//===================

	@Override
	public int getCount()
	{
		return (entries != null) ? entries.size() : 0;
	}

	@Override
	public Object getItem(int index)
	{
		return getEntryAt(index);
	}

	@Override
	public long getItemId(int index)
	{
		// The position doubles as the id.
		return index;
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		return this.sectionIndex.getIndexAt(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int entryIndex)
	{
		return sectionIndex.findLastIndexBefore(entryIndex);
	}

	@Override
	public Object[] getSections()
	{
		return sectionIndex.getLabels();
	}

	//====================
	// "BaseAdapter" items
	//====================

	@Override
	@SuppressLint("RtlHardcoded")
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder itemView;
		Entry entry;
		String title;
		String subtitle;
		boolean htmlFormatting;
		boolean showParts;
		TitleStyle style;

		// A new row is inflated and tagged only when no recycled view is given; a recycled row
		// carries its ViewHolder in its tag.
		if(view == null)
		{
			view = inflater.inflate(R.layout.entry_list_item, parent, false);
			itemView = new ViewHolder();
			itemView.titleView = view.findViewById(R.id.entry_title);
			itemView.subtitleView = view.findViewById(R.id.entry_subtitle);
			view.setTag(itemView);
		}
		else
		{
			itemView = (ViewHolder) view.getTag();
		}

		// A null typeface leaves the view's current one, which for a recycled row is whatever was
		// set before.
		if(getTitleTypeface() != null)
		{
			itemView.titleView.setTypeface(getTitleTypeface());
		}

		if(getSubtitleTypeface() != null)
		{
			itemView.subtitleView.setTypeface(getSubtitleTypeface());
		}

		style = getLexicon().getConfig().getStyles().findStyle(getTitleStyleName());
		if(style != null)
		{
			// Only a positive font-size overrides the layout's size, and it is applied in scaled
			// pixels.
			int fontSize = style.getInt("font-size");
			if(fontSize > 0)
			{
				itemView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		}

		style = getLexicon().getConfig().getStyles().findStyle(getSubtitleStyleName());
		if(style != null)
		{
			int fontSize = style.getInt("font-size");
			if(fontSize > 0)
			{
				itemView.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		}

		// Both lines follow the direction of the title writing system.
		if(getTitleWritingSystem().getTextDirection().isRightToLeft())
		{
			itemView.titleView.setGravity(Gravity.RIGHT);
			itemView.subtitleView.setGravity(Gravity.RIGHT);
		}
		else
		{
			itemView.titleView.setGravity(Gravity.LEFT);
			itemView.subtitleView.setGravity(Gravity.LEFT);
		}

		itemView.titleView.setTextColor(getTitleColor());
		itemView.subtitleView.setTextColor(getSubtitleColor());

		entry = getEntryAt(position);
		if(entry != null)
		{
            // The entry is prepared through the app state before its text and summary are read.
            getStore().prepareEntry(entry);

			title = entry.getTextIn(getTitleWritingSystem());
			// Falls back to the entry name when the entry has no text in the title writing system.
			if(StringUtils.isEmpty(title)) {
				title = entry.getName();
			}

			htmlFormatting = false;
			if(entry.hasHomonymNumber())
			{
				htmlFormatting = true;
				// E.g. title "bank" with homonym number 2 becomes
				// "bank<sub><small>2</small></sub>", which is parsed as HTML below. Titles without
				// a number are set as plain text.
				title += "<sub><small>" + entry.getHomonymNumber() + "</small></sub>";
			}

			if(htmlFormatting)
			{
				itemView.titleView.setText(fromHtml(title), TextView.BufferType.SPANNABLE);
			}
			else
			{
				itemView.titleView.setText(title);
			}

			showParts = getLexicon().getConfig().isOptionSet("summary-gloss-part-of-speech");
			subtitle = entry.getSummary(getLexicon().getItems(), showParts);
			// Braces in the summary mark italics, so "{n} river" becomes "<i>n</i> river" before
			// HTML parsing.
			subtitle = subtitle.replaceAll("\\{", "<i>");
			subtitle = subtitle.replaceAll("\\}", "</i>");

			itemView.subtitleView.setText(fromHtml(subtitle), TextView.BufferType.SPANNABLE);
		}

		return view;
	}
}
