package com.banking.model.datacontainer;

import com.banking.session.AppSession;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The app settings of the logged-in customer: whether to show the Reg DD text, and the text.
 */
@Root(name = "appSettings", strict = false)
public class AppSettingsDataContainer extends BaseDataContainer
{
	@Element(name = "displayRegDD", required = false)
	private String mDisplayRegDD;

	@Element(name = "regDDText", required = false)
	private String mRegDDText;

	/**
	 * The settings stored in the session, or null before they are loaded.
	 */
	public static AppSettingsDataContainer getInstance()
	{
		return (AppSettingsDataContainer) AppSession.getInstance().getDataContainer(AppSettingsDataContainer.class.getName());
	}

	public String getDisplayRegDD()
	{
		return mDisplayRegDD;
	}

	public String getRegDDText()
	{
		return mRegDDText;
	}
}
