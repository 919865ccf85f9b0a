/*
 * Holds a link's name and URL, both set only in the constructor and exposed through getters.
 */
package app.ui;

/**
 * A named link
 */
public class NamedLink {
	
	private String name;
	private String url;
	
	public NamedLink(String name, String url, String note) 
	{
		super();
		this.name = name;
		this.url = url;
	}
	
	public String getUrl() { return this.url; }
	
	public String getName() { return this.name; }
	
	public void setNote(String note) { }
}
