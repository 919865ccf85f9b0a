package app.project.config;

import app.xml.XmlHandler;
import app.xml.XmlReader;
import app.dictionary.DictionaryApp;

public class ProjectConfigReader extends XmlReader
{
	private DictionaryApp project;
	
	public ProjectConfigReader()
	{
	}

	@Override
	protected XmlHandler createHandler()
	{
		// The handler is built per parse and gets the project set at that moment, so setProject
		// must come before reading.
		ProjectConfigHandler handler = new ProjectConfigHandler();
		handler.setProject(project);
		return handler;
	}

	public void setProject(DictionaryApp value)
	{
		project = value;
	}
}
