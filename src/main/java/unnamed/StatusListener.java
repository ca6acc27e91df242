/*
 * Takes the status text, picture and relationship changes the server reports for a contact.
 */
package unnamed;

public interface StatusListener {
    public void setStatus(String status, String caption);

    public void setPhoto(long id, String caption);

    public void setRelationship(int status, String caption);
}
