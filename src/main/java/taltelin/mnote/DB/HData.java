/*
 * Holds the shared names for the app's storage: the preferences file, the SQLite database name and
 * version, the three table names, and one nested class of column names per table. PDBHelper builds
 * its CREATE TABLE and sample insert statements from these constants, and Restorer uses the
 * database and preferences names to find the database file and its stored backup flags.
 */
package taltelin.mnote.DB;

public class HData {
    public static final String APP_PREFERENCES = "mypref";

    public static final String DB_NAME = "mynote";
    /**
     * PDBHelper.onUpgrade drops and rebuilds every table whenever this rises, so raising it
     * discards all stored notes, categories and tags.
     */
    public static final int DB_VERSION = 1;

    public static final String TNOTE = "tnote";
    public static final String TCATEGORY = "tcategory";
    public static final String TTAG = "ttag";

    public class CNote {
        public static final String _ID = "_id";
        public static final String title = "title";
        public static final String text = "text";
        public static final String dateCreate = "dateCreate";
        public static final String dateChange = "dateChange";
        public static final String bgColor = "bgColor";
        public static final String fav = "fav";
        /**
         * The sample notes store either 1, which is the first sample category's _id, or -1, which
         * matches no category row.
         */
        public static final String category_id = "category_id";
        public static final String deleted = "deleted";
        /**
         * Kept as TEXT; the sample notes store space-separated tag _id values such as "1 2", or an
         * empty string.
         */
        public static final String tags = "tags";
        public static final String morder = "morder";
        public static final String notifications = "notifications";
    }

    public class CCategory {
        public static final String _ID = "_id";
        public static final String name = "name";
        public static final String morder = "morder";
    }

    public class CTag {
        public static final String _ID = "_id";
        public static final String name = "name";
        public static final String color = "color";
        public static final String morder = "morder";
    }
}
