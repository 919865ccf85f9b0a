/*
 * Lists the headwords of one reversal index. Each row is titled with the headword's own text and
 * subtitled with the names of the lexicon entries it leads to. Titles use the reversal index's
 * writing system and subtitles use the lexicon's first writing system. The section index is built
 * once in the constructor, letter by letter, by the same scan EntryAdapter uses.
 */
package app.ui2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import index.ReversalIndex;
import index.Headword;
import index.Lexicon;
import index.Sense;
import index.Entry;

import app.task.WritingSystem;

import app.style.TitleStyle;
import org.renvaren.dictionary.dhimal.R;


public class SectionedEntryAdapter extends BaseEntryAdapter implements SectionIndexer
{
	private ReversalIndex reversalIndex;
	private List<Headword> entries;
	private LayoutInflater inflater;

	//========
	// public
	//========

	public SectionedEntryAdapter(Context context, Lexicon lexicon, ReversalIndex reversalIndex, List<Headword> entries, String prefix)
	{
		super(lexicon, reversalIndex.getWritingSystem(), lexicon.getFirstWritingSystem(), prefix);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.reversalIndex = reversalIndex;
		this.entries = entries;
		buildSectionIndex();
	}

	private void buildSectionIndex()
	{
		WritingSystem titleWritingSystem = getTitleWritingSystem();
		String titlePrefix = getSectionPrefix();
		String entryTitle;
		int lastSectionIndex = 0;

		sectionIndex.clear();
		// Four or fewer headwords get no sections.
		if(entries.size() > 4)
		{
			for(String indexLabel : titleWritingSystem.getAlphabet())
			{
				// Each letter's search starts after the previous match, so headwords must be in
				// alphabet order. E.g. with prefix "-" and headwords -ab, -ac, -ba, the labels are
				// "-a" at 0 and "-b" at 2.
				for(int n = lastSectionIndex; n < entries.size(); ++n)
				{
					entryTitle = entries.get(n).getText();
					entryTitle = titleWritingSystem.normalize(entryTitle);

					if(entryTitle.startsWith(titlePrefix + indexLabel))
					{
						sectionIndex.addLabel(n, titlePrefix + indexLabel);
						lastSectionIndex = n + 1;
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return (entries != null) ? entries.size() : 0;
	}

	@Override
	public Object getItem(int index)
	{
		// Out-of-range indexes and a null list give null rather than an exception.
		return ((entries == null) || (index < 0) || (index >= getCount()))
			? null
			: entries.get(index);
	}

	@Override
	public long getItemId(int index)
	{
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

	//====================================
	// BaseAdapter implementation/override
	//====================================

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder itemView;
		Headword entry;
		String label;
		Entry ref;
		StringBuilder builder;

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

		if(getTitleTypeface() != null)
		{
			itemView.titleView.setTypeface(getTitleTypeface());
		}

		if(getSubtitleTypeface() != null)
		{
			itemView.subtitleView.setTypeface(getSubtitleTypeface());
		}

		// Only the title size comes from a style; subtitle size and alignment stay as the layout
		// sets them.
		TitleStyle style = getLexicon().getConfig().getStyles().findStyle(getTitleStyleName());
		if(style != null)
		{
			int fontSize = style.getInt("font-size");
			if(fontSize > 0)
			{
				itemView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		}

		itemView.titleView.setTextColor(getTitleColor());
		itemView.subtitleView.setTextColor(getSubtitleColor());

		if((entries != null) && (itemView.titleView != null))
		{
			// There is no bounds check here, so position must be below getCount.
			entry = entries.get(position);
			if(entry != null) {
				label = entry.getText();
				itemView.titleView.setText(label);

				// The headword's links are resolved through the lexicon before its senses or
				// entries are read.
				getLexicon().resolveIndexes(reversalIndex, entry);
				builder = new StringBuilder();
				// Senses take priority over direct entries. With senses, the subtitle joins the
				// name of each sense's entry; otherwise it joins the names of the listed entries,
				// e.g. "ka, kha". With neither, the subtitle is empty.
				if(entry.hasSenses())
				{
					for(int n = 0; n < entry.getSenses().size(); ++n)
					{
						ref = ((Sense) entry.getSenses().get(n)).getEntry();
						if(n > 0) {
							builder.append(", ");
						}

						builder.append(ref.getName());
					}
				}
				else if(entry.hasEntries())
				{
					for(int n = 0; n < entry.getEntries().size(); ++n)
					{
						ref = (Entry) entry.getEntries().get(n);
						if(n > 0) {
							builder.append(", ");
						}

						builder.append(ref.getName());
					}
				}

				itemView.subtitleView.setText(builder.toString());
			}
		}

		return view;
	}
}
