/*
 * A chat room entry keyed by its address. It owns a list item and a ConsoleScreen menu that share
 * the same title, taken from the address. It takes part in the global Twogo.rooms and
 * Twogo.activeChats vectors. List and menu commands are routed through handleCommand. setActive
 * keeps the active-chat list, the status indicator and the room list in step, and removeContact
 * takes the room out of every collection and moves to the right list screen. The static helpers
 * search Twogo.rooms.
 */
package unnamed;

public class Contact implements ActionHandler, ActionListener
{
	public ConsoleScreen menu;
	public BaseItem item;
	public String address;
	public String name;
	
	public Contact(String name, String address)
	{
		this.address = address;
		this.name = name;
		// The text after the last delimiter in the address becomes the title; an address without
		// the delimiter uses the whole string.
		String[] tokens = StringUtil.split(address, Delimiters.delimiter);
		menu = new ConsoleScreen(this, tokens[tokens.length - 1]);
		item = new BaseItem(tokens[tokens.length - 1], -1, Icons.images[2], this);
		item.addCommand("Chat");
		item.addCommand("List Users");
		item.addCommand("Add Eniyan");
		item.addCommand("Report Abuse");
		item.addCommand("Kuro ni Yara");
		// The menu omits "Chat", since it is itself the chat screen that "Chat" opens.
		menu.addCommand("List Users");
		menu.addCommand("Add Eniyan");
		menu.addCommand("Report Abuse");
		menu.addCommand("Kuro ni Yara");
	}
	
	/**
	 * Ban is added to or removed from the menu only, never the list item.
	 */
	public void setBanAvailable(boolean state)
	{
		if (state)
		{
			menu.addCommand("Ban User");
		}
		else
		{
			menu.removeCommand("Ban User");
		}
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public BaseItem getItem()
	{
		return item;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ConsoleScreen getMenu()
	{
		return menu;
	}
	
	public void setActive(boolean state)
	{
		item.setActive(state);
		if (state)
		{
			// The contains check keeps a room from appearing twice in activeChats.
			if (!Twogo.activeChats.contains(this)) Twogo.activeChats.addElement(this);
			Twogo.setCount(2, 1);
		}
		else
		{
			item.setBlinking(false);
			Twogo.activeChats.removeElement(this);
		}
		Twogo.mainScreen.updateStatus();
		Twogo.roomListScreen.setPrefixEnabled(address, state);
	}
	
	public void handleCommand(String cmd)
	{
		// Commands are compared by reference, so callers must pass these same string literals.
		if (cmd == "Chat")
		{
			GameCanvas.setScreen(menu);
		}
		else if (cmd == "Kuro ni Yara")
		{
			setActive(false);
			// The server is told the room is left before the local entry is removed.
			Twogo.server.send("CRP", address);
			removeContact();
		}
		else if (cmd == "List Users" || cmd == "Add Eniyan")
		{
			Twogo.client.openUserList(address, 1);
		}
		else if (cmd == "Ban User")
		{
			Twogo.client.banUser(address, 1);
		}
		else if (cmd == "Report Abuse")
		{
			Twogo.client.reportAbuse(address);
		}
		else if(cmd == "Kor")
		{
			if(AppState.liveEdit)
			{
				// In debug mode, the menu's popup opens in place of the text entry.
				ItemScreen.popupMenu.open(menu, this);
			}
			else
			{
				Twogo.composer.openComposer(getName(), this, getMenu(), 250);
			}
		}
	}
	
	public void activate()
	{
		handleCommand("Chat");
	}
	
	public void removeContact()
	{
		// The room is removed from rooms and group entries before setActive(false), so the views
		// refreshed there no longer list it.
		Twogo.rooms.removeElement(this);
		Twogo.groupEntries.removeElement(GroupContact.findEntry(address));
		setActive(false);
		Twogo.changeRoomCount(-1);
		// After removal the menu is dropped, so this Contact must not be shown again.
		menu = null;
		if (this instanceof GroupContact)
		{
			Twogo.homeScreen.rebuild();
			GameCanvas.setScreen(Twogo.homeScreen);
		}
		else
		{
			Twogo.roomListScreen.reload();
			Twogo.homeScreen.rebuild();
			// A plain room returns to the group list only if that was the last screen; otherwise
			// it returns to the room list.
			if (Twogo.lastScreen == Twogo.homeScreen)
			{
				GameCanvas.setScreen(Twogo.homeScreen);
			}
			else
			{
				GameCanvas.setScreen(Twogo.roomListScreen);
			}
		}
		System.gc();
	}
	
	public void handleText(String text)
	{
		Twogo.client.sendRoomMessage(getAddress(), text);
	}
	
	public void handleDone()
	{
	}
	
	/**
	 * A linear scan that returns the first room with an equal address, or null when none matches.
	 */
	public static Contact findByAddress(String address)
	{
		for (int i = 0; i < Twogo.rooms.size(); i++)
		{
			Contact contact = (Contact) Twogo.rooms.elementAt(i);
			if (contact.address.equals(address)) return contact;
		}
		return null;
	}
	
	public static Contact getAt(int index)
	{
		return (Contact) Twogo.rooms.elementAt(index);
	}
	
	public static Contact findByName(String name)
	{
		for (int i = 0; i < Twogo.rooms.size(); i++)
		{
			Contact contact = getAt(i);
			if (contact.getName().equals(name)) return contact;
		}
		return null;
	}
	
	/**
	 * Returns true if any active chat that is a Contact has an address starting with the prefix;
	 * other kinds of entries are skipped.
	 */
	public static boolean isOnlinePrefix(String prefix)
	{
		for (int i = 0; i < Twogo.activeChats.size(); i++)
		{
			if (!(Twogo.activeChats.elementAt(i) instanceof Contact)) continue;
			if (((Contact) Twogo.activeChats.elementAt(i)).getAddress().startsWith(prefix)) return true;
		}
		return false;
	}
	
	public static Contact createContact(String name, String address)
	{
		// The constructor alone does not register the room; this helper adds it to rooms and
		// reloads the list.
		Contact contact = new Contact(name, address);
		Twogo.rooms.addElement(contact);
		Twogo.roomListScreen.reload();
		return contact;
	}
}
