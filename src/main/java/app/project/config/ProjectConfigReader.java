/*
 * Parses a project configuration file into a given Lexicon by handing XmlReader a
 * ProjectConfigHandler bound to it. setProject must come before the reader creates its handler.
 */
package app.project.config;

import app.xml.XmlHandler;
import app.xml.XmlReader;
import index.Lexicon;

public class ProjectConfigReader extends XmlReader
{
	private Lexicon project;
	
	public ProjectConfigReader()
	{
	}

	@Override
	protected XmlHandler createHandler()
	{
		ProjectConfigHandler handler = new ProjectConfigHandler();
		handler.setProject(project);
		return handler;
	}

	public void setProject(Lexicon value)
	{
		project = value;
	}
}
