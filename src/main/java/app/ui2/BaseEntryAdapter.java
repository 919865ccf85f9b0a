/*
 * Shared base for the entry list adapters. It holds the lexicon, the title and subtitle writing
 * systems, a section prefix, and a section index that subclasses fill. It also holds the typefaces
 * and colors that callers set and that subclasses read in getView. The style-name helpers turn a
 * writing-system id into the key for list-item styles, and fromHtml parses the markup that
 * subclasses put in item text.
 */
package app.ui2;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.BaseAdapter;
import android.widget.TextView;

import index.Lexicon;

import app.task.WritingSystem;

import app.ui.IndexedLabelList;

public abstract class BaseEntryAdapter extends BaseAdapter
{
	private String sectionPrefix;
	/**
	 * Section labels and their starting positions. It is protected so subclasses can clear and
	 * fill it when they build their index.
	 */
	protected IndexedLabelList sectionIndex;
	private Lexicon lexicon;
	private WritingSystem titleWritingSystem;
	private WritingSystem subtitleWritingSystem;

	private Typeface titleTypeface;
	private Typeface subtitleTypeface;
	/**
	 * Both colors stay 0 until set, and 0 as an ARGB color is fully transparent, so callers set
	 * them before the list draws.
	 */
	private int titleColor;
	private int subtitleColor;

	//========
	// public
	//========

	public BaseEntryAdapter(Lexicon builder, WritingSystem titleWritingSystem, WritingSystem subtitleWritingSystem, String prefix)
	{
		sectionPrefix = prefix;
		this.titleWritingSystem = titleWritingSystem;
		this.subtitleWritingSystem = subtitleWritingSystem;
		lexicon = builder;
		sectionIndex = new IndexedLabelList();
	}

    protected static Spanned fromHtml(String source)
    {
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

	public Lexicon getLexicon() { return lexicon; }

	public String getSectionPrefix()
	{
		return sectionPrefix;
	}
	public int indexOfSection(String label) { return sectionIndex.indexOfLabel(label); }

	public int getSubtitleColor()
	{
		return subtitleColor;
	}

	public Typeface getSubtitleTypeface()
	{
		return subtitleTypeface;
	}

    protected String getSubtitleStyleName() {
        // For a writing system with id "xyz" this gives "ui.list-item-subtitle-xyz".
        return "ui.list-item-subtitle-" + getSubtitleWritingSystem().getId();
    }

    public WritingSystem getSubtitleWritingSystem()
	{
		return subtitleWritingSystem;
	}

	public Typeface getTitleTypeface()
	{
		return titleTypeface;
	}

    protected String getTitleStyleName() {
        return "ui.list-item-title-" + getTitleWritingSystem().getId();
    }

    public int getTitleColor()
	{
		return titleColor;
	}

	public WritingSystem getTitleWritingSystem()
	{
		return titleWritingSystem;
	}

	public void setSubtitleColor(int value)
	{
		subtitleColor = value;
	}

	public void setSubtitleTypeface(Typeface typeface)
	{
		subtitleTypeface = typeface;
	}

	public void setTitleTypeface(Typeface typeface)
	{
		titleTypeface = typeface;
	}

	public void setTitleColor(int value)
	{
		titleColor = value;
	}

	//==================
	// inner/nested types
	//==================

	protected class ViewHolder
	{
		public TextView titleView;
		public TextView subtitleView;
	}
}
