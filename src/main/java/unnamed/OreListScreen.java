/*
 * Fills the friends list in a fixed order: friend-request contacts whose names contain a space,
 * then those without one, then each group's menu entry followed by its members. When nothing was
 * appended, a prompt label and an "Add awon Ore" button are shown instead. Pressing that button
 * opens the add-friend screen through onCommand.
 */
package unnamed;

public class OreListScreen extends ListScreen implements CommandListener2 {

    /**
     * Ore Listing Screen
     * ==================
     *
     * This class lists the user's contacts and groups.
     * If the list is empty, it shows a link to add a friend.
     *
     */
    private ButtonItem addOreCommand;

    public OreListScreen() {
        super("Ore Mi");
        addOreCommand=new ButtonItem("Add awon Ore",this);
        focusIndex=0;
    }

    public void loadItems() {
        int i,i2;
        for(int fi=0;fi<Twogo.contacts.size();fi++) {
            ContactStore co=ContactStore.getContact(fi);
            if(co instanceof FriendRequestContact) {
                if(co.getDisplayName().indexOf(" ")!=-1) {
                    addItem(co.getItem());
                }
            }
        }
        for(int fi=0;fi<Twogo.contacts.size();fi++) {
            ContactStore co=ContactStore.getContact(fi);
            if(co instanceof FriendRequestContact) {
                if(co.getDisplayName().indexOf(" ")==-1) {
                    addItem(co.getItem());
                }
            }
        }                
        for(i=0;i<Twogo.groups.size();i++) {
            FriendGroup ob=FriendGroup.getGroup(i);
            // s counts every member of the group and g those whose status is statusCodeA or
            // statusCodeB; both are raised on each of the three status passes.
            int s=0,g=0;
            ob.refreshOnline();
            ob.refreshUnread();
            addItem(ob.getMenu());
            // one pass per status, so the totals below are divided by 3
            for(i2=0;i2<3;i2++) {
                Character sc=null;
                switch(i2) {
                    case 0:
                        sc=Constants.statusCodeA;
                        break;
                    case 1:
                        sc=Constants.statusCodeB;
                        break;
                    case 2:
                        sc=Constants.statusCodeU;
                        break;
                }
                for(int f=0;f<Twogo.contacts.size();f++) {
                    ContactStore oo=ContactStore.getContact(f);
                    if(oo!=null) {
                    if(oo.group==ob) {
                    s++;
                    if(oo.status==Constants.statusCodeA
                       || oo.status==Constants.statusCodeB) g++;
                    // Members are listed only when the group is expanded and the member is
                    // visible, and only on the pass matching their status. They therefore appear
                    // in the order A, B, U, and other statuses are counted but never listed.
                    if(ob.isExpanded())
                    if(oo.isVisible())
                    if(oo.status==sc) {
                        addItem(oo.getItem(),5,0);
                    }
                    }
                    }
                }
            }
            // For example, 4 members with 2 at A or B give s=12 and g=6 after the passes, so the
            // group is updated with 4 and 2.
            ob.updateCount((s/3), (g/3));
        }
        if(size()==0) {
            TextLabel.addTo("\u00d2 l'ore Kan kan lati chat Pelu, click below.",this);
            addItem(addOreCommand);
        }
        previousScreen=Twogo.homeScreen;
    }

    public void onCommand(String command,String label) {
        if(command=="Add awon Ore") {
            Twogo.addFriendScreen.open(0, null, null, true, false);
        }
    }

}
