package com.ralvovex.pagenav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringEscapeUtils;

public class PageMetaDataFactory {

	public static final String ADMIN = "Admin";

	public static final String AMERICAN = "American";

	public static final String LATIN = "Latin";

	public static final String SECURITY = "Security";

	public static final String HOME = "Home";

	public static final String MAIN_MENU = "Menu";

	/**
	 * Holds a plain double-quote character, got by unescaping the HTML entity; every attribute
	 * value written below is wrapped in it.
	 */
	public static final String QUOTE = getQuote();

	public static final String MB = "dropdown";

	public static final String MBSub = "sub_menu";

	public static final String MB_2 = "";

	public static String TOP_MENU = "TopMenu";

	public static String BOTTOM_MENU = "BottomMenu";

	// HashMap that contains the details of every page in the site.
	HashMap<String, PageMetaData> pageMetaDatas = new HashMap<String, PageMetaData>();

	ArrayList<String> topMenuNames = new ArrayList<String>();

	ArrayList<String> middleMenuNames = new ArrayList<String>();

	ArrayList<String> bottomMenusName = new ArrayList<String>();

	HashMap<String, Integer> securedPages = new HashMap<String, Integer>();

	StringBuffer htmlFirstMenuBuffer = null;

	StringBuffer htmlSecondMenuBuffer = null;

	StringBuffer htmlThirdMenuBuffer = null;

	Configuration config = null;

	String firstMenuString = null;

	String secondMenuString = null;

	String thirdMenuString = null;

	public String getFirstMenu() {

		return firstMenuString;
	}

	public String getSecondMenu() {
		return secondMenuString;
	}

	public String getThirdMenu() {
		return thirdMenuString;
	}

	/**
	 * Initialises the factory with an instance of the home page.
	 * 
	 * @param home
	 *            instance of {@link PageMetaData}
	 */
	public PageMetaDataFactory(Configuration config, PageMetaData home,
			String currentSelected) {
		this.config = config;
		// Home is stored under the bare key "Home", not "/Home"; getPageMetaData falls back to
		// this entry for any path it cannot find.
		pageMetaDatas.put(HOME, home);
		// Must run after config is assigned, because building the menus reads it.
		createmetaData(currentSelected);
	}

	/**
	 * Creates the metadata for the site pages and builds the menu HTML.
	 * 
	 * @param currentSelected
	 *            path of the currently selected page
	 */
	private void createmetaData(String currentSelected) {
		// Splits the selected path into segments, e.g. "/NewDirections/Party/" gives
		// ["NewDirections", "Party"]; "/" or "" gives an empty array, so nothing is selected.
		String[] selectedMenus = getStringArray(currentSelected);
		// First create the metadata objects based on the top and bottom menus

		String[] topMenusItems = config.getStringArray(TOP_MENU);
		String[] bottomMenusItems = config.getStringArray(BOTTOM_MENU);
		// Now we will create write down all the links for each menu.
		for (int i = 0; i < topMenusItems.length; i++) {
			PageMetaData meta = new PageMetaData();
			meta.setId('/' + topMenusItems[i]);
			meta.setDisplayName(topMenusItems[i]);
			meta.setMenuHref("/" + topMenusItems[i]);
			meta.setBody("/" + topMenusItems[i] + "/" + "body.jsp");
			meta.setHead("/page/pageHead.jsp");
			meta.setTail("/page/pageTail.jsp");
			meta.setSecureLevel("");
			// These entries get an empty security level; a centre menu entry with the same id is
			// put later and replaces this one.
			pageMetaDatas.put(meta.getId(), meta);
		}

		// Now we will create write down all the links for each menu.
		for (int i = 0; i < bottomMenusItems.length; i++) {
			PageMetaData meta = new PageMetaData();
			meta.setId('/' + bottomMenusItems[i]);
			meta.setDisplayName(bottomMenusItems[i]);
			meta.setMenuHref("/" + bottomMenusItems[i]);
			meta.setBody("/" + bottomMenusItems[i] + "/" + "body.jsp");
			meta.setHead("/page/pageHead.jsp");
			meta.setTail("/page/pageTail.jsp");
			meta.setSecureLevel("");
			pageMetaDatas.put(meta.getId(), meta);
		}

		// Create the menus for the centre menus
		htmlFirstMenuBuffer = new StringBuffer();
		htmlSecondMenuBuffer = new StringBuffer();
		htmlThirdMenuBuffer = new StringBuffer();

		// The three buffers must be opened here before addCentreMenus appends to them, and closed
		// only after it returns.
		htmlFirstMenuBuffer.append("<ul id=" + QUOTE + "MenuBar1" + QUOTE
				+ " class=" + QUOTE + MB + QUOTE + ">");
		htmlSecondMenuBuffer.append("<ul id=" + QUOTE + "MenuSubBar" + QUOTE
				+ ">");
		htmlThirdMenuBuffer.append("<ul id=" + QUOTE + "MenuBar3" + QUOTE
				+ ">");
		addCentreMenus(selectedMenus);
		htmlFirstMenuBuffer.append("</ul>");
		htmlSecondMenuBuffer.append("</ul>");
		htmlThirdMenuBuffer.append("</ul>");

		firstMenuString = htmlFirstMenuBuffer.toString();
		secondMenuString = htmlSecondMenuBuffer.toString();
		thirdMenuString = htmlThirdMenuBuffer.toString();
		System.out.println(htmlFirstMenuBuffer.toString());

	}

	public void addCentreMenus(String[] selectedMenus) {
		// Now write down the links
		String[] topMenus = getTopLevelMenus();
		// Selection levels passed to getSelection: 1 marks the selected top menu, 2 the selected
		// second-level item, 3 the selected third-level item, 0 none.
		int selectedSubMenu = 0;
		for (int i = 0; i < topMenus.length; i++) {
			String[] secondLevelMenus = getSecondLevelMenus(topMenus[i]);
			int selectedMenu = 0;
			if (selectedMenus.length > 0 && selectedMenus[0].equals(topMenus[i])) {
				selectedMenu = 1;
			}
			// A key with no configured children yields no entries, so the item is rendered as a
			// plain link in the else branch.
			if (secondLevelMenus != null && secondLevelMenus.length != 0) {

				// <li><a class="sub_menu" href="/NewDirections">New Directions</a>
				String secureKey = getSecuredKey(topMenus[i]);
				// The expandable entry leaves its <li> open; the "</ul>" and "</li>" appended
				// after its children close it, and the pairs must stay matched.
				htmlFirstMenuBuffer.append(getExpandableMenu(topMenus[i],
						topMenus[i], selectedMenu, secureKey));
				htmlFirstMenuBuffer.append("<ul>");
				for (int j = 0; j < secondLevelMenus.length; j++) {
					selectedSubMenu = 0;
					// The second menu bar lists only the children of the selected top menu.
					if (selectedMenu == 1) {
						if(selectedMenus.length> 1 && selectedMenus[1].equals(secondLevelMenus[j])) {
						selectedSubMenu =2;
					}	
						htmlSecondMenuBuffer.append(getMenuLinkText(topMenus[i]
								+ '/' + secondLevelMenus[j],
								secondLevelMenus[j], selectedSubMenu,
								secureKey));
					
					}
					String[] thirdLevelMenus = getThirdLevelMenus(topMenus[i],
							secondLevelMenus[j]);
					if (thirdLevelMenus != null && thirdLevelMenus.length != 0) {
						// <li><a class="sub_menu"
						// href="/NewDirections/Party">Party</a>
						secureKey = getSecuredKey(topMenus[i] + '.'
								+ secondLevelMenus[j]);
						htmlFirstMenuBuffer.append(getExpandableMenu(topMenus[i]
								+ '/' + secondLevelMenus[j],
								secondLevelMenus[j], 0, secureKey));
						htmlFirstMenuBuffer.append("<ul>");
						for (int k = 0; k < thirdLevelMenus.length; k++) {
							secureKey = getSecuredKey(topMenus[i] + '.'
									+ secondLevelMenus[j] + '.'
									+ thirdLevelMenus[k]);
							// <li><a href="/NewDirections/Party/Security"
							// >Security</a></li>
							htmlFirstMenuBuffer.append(getMenuLink(topMenus[i]
									+ '/' + secondLevelMenus[j] + '/'
									+ thirdLevelMenus[k], thirdLevelMenus[k],
									0, secureKey));
							// Show menu 1.3 in Menubar3
							int selectedThirdMenu = 0;
							// The third menu bar is filled only under the selected second-level
							// item, and only when the path has a third segment.
							if (selectedMenu == 1 && selectedSubMenu == 2 && selectedMenus.length >2) {
								if(selectedMenus[2].equals(thirdLevelMenus[k])) {
									selectedThirdMenu = 3;
								}
								htmlThirdMenuBuffer.append(getMenuLinkText(topMenus[i]
										+ '/' + secondLevelMenus[j] + '/'
										+ thirdLevelMenus[k],
										thirdLevelMenus[k], selectedThirdMenu,
										secureKey));
							}

						}
						htmlFirstMenuBuffer.append("</ul>");
						htmlFirstMenuBuffer.append("</li>");
					} else {
						// <li><a href="/NewDirections/Scotland">Scotland</a></li>
						secureKey = getSecuredKey(topMenus[i] + '.'
								+ secondLevelMenus[j]);
						htmlFirstMenuBuffer.append(getMenuLink(topMenus[i]
								+ '/' + secondLevelMenus[j],
								secondLevelMenus[j], 0, secureKey));
					}
				}
				htmlFirstMenuBuffer.append("</ul>");
				htmlFirstMenuBuffer.append("</li>");
			} else {
				// <li><a href="/WorldOrder">World Order</a></li>
				String secureKey = getSecuredKey(topMenus[i]);
				String link = getMenuLink(topMenus[i], topMenus[i],
						selectedMenu, secureKey);
				htmlFirstMenuBuffer.append(link);
			}

		}
	}

	/*
	 * <li><a class="sub_menu" href="/NewDirections">New Directions</a>
	 */
	public String getExpandableMenu(String url, String name, int selectionId,
			String secureLevel) {
		PageMetaData meta = createMetaData(url, name, secureLevel);

		pageMetaDatas.put(meta.getId(), meta);
		System.out.println("Adding submenu " + name + " for " + " ID = "
				+ meta.getId() + " href = " + meta.getMenuHref());
		// The href uses the raw url with underscores; only the visible text has them turned into
		// spaces.
		return "<li><a class=" + QUOTE + MBSub + QUOTE + getSelection(selectionId)
				+" href=" + QUOTE + "/" + url
				+ QUOTE + ">"+ stripUnderScore(name) + "</a>";
	}

	public String getMenuLink(String id, String name, int selectionId,
			String secureLevel) {
		PageMetaData meta = createMetaData(id, name, secureLevel);

		pageMetaDatas.put(meta.getId(), meta);
		System.out.println("Adding " + name + " for " + " ID = " + meta.getId()
				+ " href = " + meta.getMenuHref());
		return "<li><a" + getSelection(selectionId) + " href=" + QUOTE
				+ meta.getMenuHref() + QUOTE + ">" + stripUnderScore(name) + "</a></li>";
	}

	/**
	 * Creates a menu entry that is plain text when selected and a link
	 * otherwise.
	 */
	public String getMenuLinkText(String id, String name, int selectionId,
			String secureLevel) {
		PageMetaData meta = createMetaData(id, name, secureLevel);
		pageMetaDatas.put(meta.getId(), meta);
		System.out.println("Adding " + name + " for " + " ID = " + meta.getId()
				+ " href = " + meta.getMenuHref());
		// A selected entry is shown as plain text with no link; any other entry is a link to its
		// own page.
		if(selectionId > 0) {
		return "<li" + getSelection(selectionId) + ">" + stripUnderScore(name) + "</li>";
		}
		else {
			return "<li><a" + getSelection(selectionId) + " href=" + QUOTE
			+ meta.getMenuHref() + QUOTE + ">" + stripUnderScore(name) + "</a></li>";
		}
	}

	/**
	 * Creates the metadata for a menu link or an expandable menu.
	 * 
	 * @param id
	 * @param name
	 * @param secureLevel
	 * @return
	 */
	private PageMetaData createMetaData(String id, String name,
			String secureLevel) {
		PageMetaData meta = new PageMetaData();
		meta.setId('/' + id);
		meta.setDisplayName(name);
		meta.setMenuHref("/" + id);
		meta.setBody("/" + id + "/" + "body.jsp");
		meta.setHead("/page/pageHead.jsp");
		meta.setTail("/page/pageTail.jsp");
		meta.setSecureLevel(secureLevel);
		return meta;
	}

	/**
	 * Builds the class and id attributes that mark a selected menu entry.
	 */
	private String getSelection(int selectionId) {
		// 2 gives ` class="selectedSubMenu2" id="current2"`, 3 the same with 3, 1 only `
		// id="current1"`; 0 or below gives an empty string.
		if (selectionId == 2) {
			return selectionId > 0 ? " class=" + QUOTE + "selectedSubMenu2"
					+ QUOTE + " id=" + QUOTE + "current" + selectionId + QUOTE
					: "";
		}
		if (selectionId == 3) {
			return selectionId > 0 ? " class=" + QUOTE + "selectedSubMenu3"
					+ QUOTE + " id=" + QUOTE + "current" + selectionId + QUOTE
					: "";
		} else
			return selectionId > 0 ? " id=" + QUOTE + "current" + selectionId
					+ QUOTE : "";
	}

	/**
	 * gets the requested meta data. Note. Only used for front end pages. ie not
	 * servlets.
	 * 
	 * @param key
	 * @return
	 */
	public PageMetaData getPageMetaData(String key) {
		PageMetaData meta = pageMetaDatas.get(key);
		if (meta == null) {
			// Retries once without one trailing slash, e.g. "/Admin/" is looked up as "/Admin". A
			// null key that is not in the map fails here.
			if (key.endsWith("/")) {
				meta = pageMetaDatas.get(key.substring(0, key.length() - 1));
			}
			if (meta == null) {
				System.out.println("Unable to find page requested for " + key);
				meta = pageMetaDatas.get(HOME);
			}
		}
		return meta;
	}

	/**
	 * gets the top level menus for the site.
	 * 
	 * @return
	 */
	public String[] getTopLevelMenus() {
		return config.getStringArray(MAIN_MENU);
	}

	/**
	 * Gets the second level menus for a specified menu item
	 * 
	 * @param topMenuName
	 * @return
	 */
	public String[] getSecondLevelMenus(String topMenuName) {
		return config.getStringArray(MAIN_MENU + "." + topMenuName);
	}

	/**
	 * Gets the third level menus for a specified menu item
	 * 
	 * @param topMenuName
	 * @return
	 */
	public String[] getThirdLevelMenus(String topMenuName,
			String secondLevelMenu) {
		return config.getStringArray(MAIN_MENU + "." + topMenuName + "."
				+ secondLevelMenu);
	}

	public static String getQuote() {
		return StringEscapeUtils.unescapeHtml("&quot;");
	}
	
	private String stripUnderScore (String word) {
		// Changes only what is displayed, e.g. "New_Directions" shows as "New Directions".
		return word.replaceAll("_", " ");
	}

	private String[] getStringArray(String url) {
		ArrayList<String> strings = new ArrayList<String>();
		// StringTokenizer skips empty tokens, so repeated or trailing slashes add no empty
		// segments.
		StringTokenizer tokenizer = new StringTokenizer(url, "/");
		while (tokenizer.hasMoreTokens()) {
			strings.add(tokenizer.nextToken());
		}
		return strings.toArray(new String[0]);
	}

	/**
	 * Gets the secured status of a page.
	 * 
	 * @param link
	 * @return
	 */
	public String getSecuredKey(String link) {
		// Looked up as "Security.Menu.<path>"; null when no such key exists, and that null is
		// stored as the page's security level.
		String val = config.getString(SECURITY + "." + MAIN_MENU + "." + link);
		if(val !=null) {
				System.out.println("Setting security of " + val + " for " + link);
		}
		return val;
	}



}
