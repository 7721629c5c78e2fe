/*
 * Shared view-type value for list items that stand for plain files.
 */
package statusapp.adapter;

public class Constants {

    public static final int TYPE_FILE = 0;
}
