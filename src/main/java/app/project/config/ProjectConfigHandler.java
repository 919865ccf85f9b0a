/*
 * Reads a project configuration XML document into a Lexicon on top of the superclass's element
 * handling, which each override calls first. startElement opens per-element state (current audio
 * file, field or stylesheet) and endElement fills it from the element's text, then clears it.
 * Elements for writing systems go to the inherited writingSystem and are skipped while none is
 * open. setProject must be called before parsing, as many branches write straight to the project.
 */
package app.project.config;

import util.StringUtils;

import app.task.WritingSystem;
import app.task.SortMethod;
import app.task.WritingSystemType;

import java.util.EnumSet;

import index.Lexicon;
import app.style.StyleList;

import app.style.FieldEntry;
import app.style.FieldType;
import app.style.MoveTarget;
import app.style.OutputFormat;
import app.style.SensePosition;

import org.xml.sax.Attributes;

import app.ui.AudioSource;
import app.ui.Stylesheet;

public class ProjectConfigHandler extends d1.ProjectConfigHandler
{
	private Lexicon project;
	private AudioSource currentAudio = null;
	private FieldEntry currentField;
	private Stylesheet currentStylesheet = null;
	
	public ProjectConfigHandler()
	{
		super();
	}

	public Lexicon getProject()
	{
		return project;
	}

	public void setProject(Lexicon value)
	{
		// Also passes the project to the inherited setSettings, so both handlers work on the same
		// lexicon.
		project = value;
		setSettings(project);
	}

	@Override
	public void endDocument()
	{
		super.endDocument();
		// Checked after the superclass has finished, so every feature name in the document has
		// been seen.
		if (!getFeatureNames().contains("summary-gloss-part-of-speech"))
		{
			project.addSummaryGlossPartOfSpeech();
		}
	}
	
	@Override
	protected void endElement(String name, String text)
	{
		super.endElement(name, text);
		if (name.equals("audio"))
		{
			// Closing audio ends that audio file, so a filename outside an audio element sets no
			// path.
			currentAudio = null;
		}
		else if (name.equals("lexicon-db"))
		{
			project.setLexiconDbFilename(text);
		}
		else if (name.equals("source"))
		{
			project.setSource(text);
		}
		else if (name.equals("filename"))
		{
			if (currentAudio != null)
				currentAudio.setPath(text);
		}
		else if (name.equals("field"))
		{
			// Clearing the field makes field-feature, field-move, label and translation elements
			// after it be skipped.
			currentField = null;
		}
		else if (name.equals("alphabet"))
		{
			if (writingSystem != null)
				writingSystem.setAlphabet(text);
		}
		else if (name.equals("input-buttons"))
		{
			if (writingSystem != null)
				writingSystem.setInputButtons(text);
		}
		else if (name.equals("ignore-chars"))
		{
			if (writingSystem != null)
				writingSystem.setIgnoreChars(text);
		}
		else if (name.equals("reversal-filename"))
		{
			if (writingSystem != null)
				writingSystem.setReversalFilename(text);
		}
		else if (name.equals("sort-line"))
		{
			// Each sort-line appends, so the list is cleared at sort-lines start to stop lines
			// piling up across writing systems.
			if (writingSystem != null)
				writingSystem.getSorting().getSortLines().add(text);
		}
		else if (name.equals("rules"))
		{
			if (writingSystem != null)
				writingSystem.getSorting().setRules(text);
		}
		else if (name.equals("stylesheet"))
		{
			// The text goes into the stylesheet created at the matching start tag, then that
			// reference is dropped.
			if (currentStylesheet != null)
			{
				currentStylesheet.setContent(text);
				currentStylesheet = null;
			}
		}
		else if (name.equals("used-style"))
		{
			project.getSettings().getUsedStyles().add(text);
		}
	}
	
	@Override
	protected void startElement(String name, Attributes attrs)
	{
		super.startElement(name, attrs);
		if (name.equals("audio"))
		{
			// Each audio element adds a new item with an empty name, which its filename element
			// then fills in.
			currentAudio = project.getAudioFiles().addItem("");
		}
		else if (name.equals("filename"))
		{
			if (currentAudio != null)
			{
				// The src attribute sets the title only when non-empty; the obf attribute value is
				// handed to assignPath as it is.
				String path = attrs.getValue("src");
				if (StringUtils.isNotEmpty(path))
					currentAudio.setTitle(path);
				String obscured = attrs.getValue("obf");
				currentAudio.assignPath(obscured, true);
			}
		}
		else if (name.equals("field"))
		{
			String typeStr = attrs.getValue("type");
			String fieldName = attrs.getValue("name");
			String visibleStr = attrs.getValue("show");
			// A field without a type leaves currentField as it was, null after a closed field, so
			// its child elements are skipped.
			if (typeStr != null)
			{
				currentField = project.getSettings().getOptions().findOrAdd(FieldType.fromKey(typeStr), fieldName);
				// Boolean.parseBoolean yields true only for "true" in any case, so show="yes"
				// hides the field.
				if (StringUtils.isNotEmpty(visibleStr))
					currentField.setVisible(Boolean.parseBoolean(visibleStr));
			}
		}
		else if (name.equals("field-feature"))
		{
			if (currentField != null)
			{
				String featKey = attrs.getValue("name");
				String featVal = attrs.getValue("value");
				// A feature needs both a name and a value; either missing adds nothing.
				if ((featKey != null) && (featVal != null))
				{
					currentField.getProperties().put(featKey, featVal);
				}
			}
		}
		else if (name.equals("field-move"))
		{
			if (currentField != null)
			{
				String originStr = attrs.getValue("origin");
				String actionStr = attrs.getValue("action");
				// A move rule needs both origin and action; the keys are turned into enum values
				// by their fromKey methods.
				if ((originStr != null) && (actionStr != null))
				{
					currentField.getMoveRules().addOrUpdate(SensePosition.fromKey(originStr),
						MoveTarget.fromKey(actionStr));
				}
			}
		}
		else if (name.equals("label"))
		{
			if (currentField != null)
			{
				String showStr = attrs.getValue("show");
				if (StringUtils.isNotEmpty(showStr))
					currentField.setActive(Boolean.parseBoolean(showStr));
			}
		}
		else if (name.equals("lexicon-db"))
		{
			String typeStr = attrs.getValue("type");
			// The type attribute sets the output mode here, while the element's text becomes the
			// database filename at its end tag.
			if (StringUtils.isNotEmpty(typeStr))
				project.setMode(OutputFormat.fromKey(typeStr));
		}
		else if (name.equals("translation"))
		{
			if (currentField != null)
			{
				String lang = attrs.getValue("lang");
				if (lang != null)
				{
					appName = currentField.findLabel(lang, "");
				}
			}
		}
		else if (name.equals("sort-method"))
		{
			String typeStr = attrs.getValue("type");
			if (typeStr != null)
			{
                if (writingSystem != null)
					writingSystem.getSorting().setSortMethod(SortMethod.fromKey(typeStr));
			}
		}
		else if (name.equals("sort-lines"))
		{
			if (writingSystem != null)
				writingSystem.getSorting().getSortLines().clear();
		}
		else if (name.equals("same-as"))
		{
			if (writingSystem != null)
			{
				String lang = attrs.getValue("lang");
				if (lang != null)
				{
					writingSystem.getSorting().setSameAs(lang);
				}
			}
		}
		else if (name.equals("stylesheet"))
		{
			// Each stylesheet element adds one with empty content and an optional checksum; the
			// content is set at its end tag.
			currentStylesheet = project.getStylesheets().add("");
			String checkSum = attrs.getValue("checksum");
			if (checkSum != null)
			{
				currentStylesheet.setChecksum(checkSum);
			}
		}
	}

	@Override
	protected WritingSystem createWritingSystem(String tag, EnumSet<WritingSystemType> flags)
	{
		// An interface language reuses the writing system with its tag, moved into place; others are added.
		if (interfaceLanguages)
			return insertWritingSystem(tag);
		else
			return project.addWritingSystemWithFlags(tag, flags);
	}

	@Override
	protected StyleList getStyles(String viewType)
	{
		StyleList view = super.getStyles(viewType);
		// The superclass lookup still runs, but for "single-entry" its result is replaced by the
		// project's style sheet list.
		if ((viewType != null) && viewType.equals("single-entry"))
			return getProject().getSettings().getStyleSheet();
		return view;
	}

	@Override
	protected void setWritingSystemTrait(String name, String value)
	{
		super.setWritingSystemTrait(name, value);
		// Only the primary writing system's sort-needed flag marks the project as sorted; a missing or
		// unreadable value counts as not needed.
		if ((name.equalsIgnoreCase("sort-needed")) && (writingSystem == project.getFirstWritingSystem()))
		{
			// For example, " true " trims to "true", so needed is true and the project is marked
			// not sorted.
			boolean needed = StringUtils.toBoolean(value.trim(), false);
			project.setSorted(!needed);
		}
	}
}
