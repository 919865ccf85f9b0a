package app.project.config;

import app.util.StringUtils;

import app.task.ActiveTask;
import app.task.SortMethod;
import app.task.TaskOption;

import java.util.EnumSet;

import app.config.AppConfigHandler;
import app.dictionary.DictionaryApp;
import app.layout.EntryView;

import app.style.FieldEntry;
import app.style.FieldType;
import app.style.MoveTarget;
import app.style.OutputFormat;
import app.style.SensePosition;

import org.xml.sax.Attributes;

import app.ui.AudioSource;
import app.ui.Stylesheet;

public class ProjectConfigHandler extends AppConfigHandler
{
	private DictionaryApp project;
	private AudioSource currentAudio = null;
	private FieldEntry currentField;
	private Stylesheet currentStylesheet = null;
	
	public ProjectConfigHandler()
	{
		super();
	}

	public DictionaryApp getProject()
	{
		return project;
	}

	public void setProject(DictionaryApp value)
	{
		project = value;
		setConfig(project);
	}

	@Override
	public void endDocument()
	{
		super.endDocument();
		// A config that never names summary-gloss-part-of-speech still gets it added once the
		// whole document has been read.
		if (!getReadNames().contains("summary-gloss-part-of-speech"))
		{
			project.addSummaryGlossPartOfSpeech();
		}
	}
	
	@Override
	protected void handleEndElement(String name, String text)
	{
		// The base class handles shared elements first; names not matched here are left to it.
		super.handleEndElement(name, text);
		if (name.equals("audio"))
		{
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
				currentAudio.setFilename(text);
		}
		else if (name.equals("field"))
		{
			currentField = null;
		}
		else if (name.equals("alphabet"))
		{
			if (currentTask != null)
				currentTask.setAlphabet(text);
		}
		else if (name.equals("input-buttons"))
		{
			if (currentTask != null)
				currentTask.setInputButtons(text);
		}
		else if (name.equals("ignore-chars"))
		{
			if (currentTask != null)
				currentTask.setIgnoreChars(text);
		}
		else if (name.equals("reversal-filename"))
		{
			if (currentTask != null)
				currentTask.setReversalFilename(text);
		}
		else if (name.equals("sort-line"))
		{
			// Each sort-line appends, so the list is cleared at sort-lines start to stop lines
			// piling up across tasks.
			if (currentTask != null)
				currentTask.getSorting().getSortLines().add(text);
		}
		else if (name.equals("rules"))
		{
			if (currentTask != null)
				currentTask.getSorting().setRules(text);
		}
		else if (name.equals("stylesheet"))
		{
			// Stylesheet text lands in the entry opened at the start tag; a closing tag with no
			// open entry is ignored.
			if (currentStylesheet != null)
			{
				currentStylesheet.setContent(text);
				currentStylesheet = null;
			}
		}
		else if (name.equals("used-style"))
		{
			project.getEntryLayout().getUsedStyles().add(text);
		}
	}
	
	@Override
	protected void handleStartElement(String name, Attributes attrs)
	{
		super.handleStartElement(name, attrs);
		if (name.equals("audio"))
		{
			// An audio entry is added with an empty name; its filename element fills it in later.
			currentAudio = project.getAudioFiles().add("");
		}
		else if (name.equals("filename"))
		{
			if (currentAudio != null)
			{
				String path = attrs.getValue("src");
				if (StringUtils.isNotEmpty(path))
					currentAudio.setSource(path);
				String obscured = attrs.getValue("obf");
				// Unlike src, obf is passed even when absent or empty.
				currentAudio.setObfuscation(obscured, true);
			}
		}
		else if (name.equals("field"))
		{
			String typeStr = attrs.getValue("type");
			String fieldName = attrs.getValue("name");
			String visibleStr = attrs.getValue("show");
			// A field without a type is skipped, leaving currentField null so nested feature, move
			// and label elements are ignored.
			if (typeStr != null)
			{
				currentField = project.getEntryLayout().getFields().add(FieldType.fromKey(typeStr), fieldName);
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
				if ((originStr != null) && (actionStr != null))
				{
					currentField.getMoveRules().add(SensePosition.fromKey(originStr),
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
			if (StringUtils.isNotEmpty(typeStr))
				project.setLexiconDbType(OutputFormat.fromKey(typeStr));
		}
		else if (name.equals("translation"))
		{
			if (currentField != null)
			{
				String lang = attrs.getValue("lang");
				if (lang != null)
				{
					// Finds the label for this language in the current field, with an empty string
					// as the default text.
					currentTranslation = currentField.findLabel(lang, "");
				}
			}
		}
		else if (name.equals("sort-method"))
		{
			String typeStr = attrs.getValue("type");
			if (typeStr != null)
			{
                if (currentTask != null)
					currentTask.getSorting().setSortMethod(SortMethod.fromKey(typeStr));
			}
		}
		else if (name.equals("sort-lines"))
		{
			if (currentTask != null)
				currentTask.getSorting().getSortLines().clear();
		}
		else if (name.equals("same-as"))
		{
			if (currentTask != null)
			{
				String lang = attrs.getValue("lang");
				if (lang != null)
				{
					currentTask.getSorting().setSameAs(lang);
				}
			}
		}
		else if (name.equals("stylesheet"))
		{
			currentStylesheet = project.getStylesheets().add("");
			String checkSum = attrs.getValue("checksum");
			if (checkSum != null)
			{
				currentStylesheet.setChecksum(checkSum);
			}
		}
	}

	@Override
	protected ActiveTask openLexicon(String filepath, EnumSet<TaskOption> options)
	{
		// When reusing existing tasks, one is looked up by path rather than added.
		if (useExisting)
			return findTask(filepath);
		else
			return project.addTask(filepath, options);
	}

	@Override
	protected EntryView resolveEntryView(String viewType)
	{
		EntryView view = super.resolveEntryView(viewType);
		// A single-entry view always comes from the project layout, overriding whatever the base
		// class resolved.
		if ((viewType != null) && viewType.equals("single-entry"))
			return getProject().getEntryLayout().getSingleEntryView();
		return view;
	}

	@Override
	protected void handleProperty(String name, String value)
	{
		super.handleProperty(name, value);
		// Only the primary task's sort-needed flag marks the project as sorted; a missing or
		// unreadable value counts as not needed.
		if ((name.equalsIgnoreCase("sort-needed")) && (currentTask == project.getPrimaryTask()))
		{
			boolean needed = StringUtils.toBoolean(value.trim(), false);
			project.setSorted(!needed);
		}
	}
}
