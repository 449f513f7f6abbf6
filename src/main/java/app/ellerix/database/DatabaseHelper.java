/*
 * Opens the app's SQLite database through ORMLite and creates the tables for four entity classes
 * when the file is new. It adds missing columns when an older schema version is opened at version
 * 5. Each entity's DAO is fetched lazily by its getter and cached in a field, and close() clears
 * the cache. The add and delete methods use this helper's own DAOs and pass SQLException on to the
 * caller. The four list methods instead open a second helper on the saved context, read every row
 * and close that helper before returning.
 */
package app.ellerix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    /**
     * The name and version go to the platform helper. A device with no database file gets
     * onCreate, and one whose stored version is below 5 gets onUpgrade.
     */
    private static final String DATABASE_NAME = "ellerix.db";

    private static final int DATABASE_VERSION = 5;

    /**
     * Kept so the list methods can build a separate helper on the same context.
     */
    private Context context;
    /**
     * One cached DAO per entity. Null means it has not been fetched yet or was reset by close().
     */
    private Dao<Resent_History, String> Resent_HistoryDao              = null;
    private Dao<Traveler_Details_DB,String> Travelers_historyDao       = null;
    private Dao<AirLinesDetails,String> AirLinesDetailsDao             = null;
    private Dao<NotificationDetails,String> NotificationDetailsDao     = null;


    /**
     * Fetches the DAO on the first call and returns the cached one afterwards. If the lookup
     * throws SQLException the field stays null, so the next call tries again; the other three
     * getters work the same way.
     */
    public Dao<Traveler_Details_DB, String> getTraveler_DetailsDao() throws SQLException
    {
        if (null == Travelers_historyDao)
        {
            Travelers_historyDao = getDao(Traveler_Details_DB.class);
        }
        return Travelers_historyDao;
    }

    public Dao<Resent_History, String> getResent_HistoryDao() throws SQLException
    {
        if (null == Resent_HistoryDao)
        {
            Resent_HistoryDao = getDao(Resent_History.class);
        }
        return Resent_HistoryDao;
    }

    public Dao<NotificationDetails, String> getNotification_detaisDao() throws SQLException
    {
        if (null == NotificationDetailsDao)
        {
            NotificationDetailsDao = getDao(NotificationDetails.class);
        }
        return NotificationDetailsDao;
    }

    public Dao<AirLinesDetails, String> getAirLinesDetailsDao() throws SQLException
    {
        if (null == AirLinesDetailsDao)
        {
            AirLinesDetailsDao = getDao(AirLinesDetails.class);
        }
        return AirLinesDetailsDao;
    }


    public DatabaseHelper(Context context)
    {
        // A null cursor factory keeps the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only for a new database file and creates all four tables from the annotated fields as
     * they are now, so a fresh install never runs onUpgrade's ALTER statements. The override
     * cannot throw a checked exception, so a SQLException is logged and rethrown unchecked, which
     * stops the open.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try
        {
            Log.i(DatabaseHelper.class.getName(), "onCreate");

            // ORMLite names each table after the lower-cased class name, such as
            // traveler_details_db, which is the name onUpgrade's ALTER statements use.
            TableUtils.createTable(connectionSource, Traveler_Details_DB.class);
            TableUtils.createTable(connectionSource, Resent_History.class);
            TableUtils.createTable(connectionSource, AirLinesDetails.class);
            TableUtils.createTable(connectionSource, NotificationDetails.class);


            Log.i("db created","onCreate");

        }catch (SQLException e)
        {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Each branch lists every column added since that version instead of chaining steps. For
     * example, a version 2 database gets eight ALTERs and a version 4 database gets only
     * readNotification. Any other old version runs nothing. Column names must match the entity
     * field names exactly, because ORMLite maps each field to a column of the same name.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try
        {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // Version 1 first gets four traveler columns, then the same eight statements the
            // version 2 branch runs, twelve ALTERs in all.
            if(oldVersion == 1)
            {
                String ALTER_TRAVELLERS_TABLE_Visatype = "ALTER TABLE traveler_details_db ADD Visatype TEXT";
                // SQLite rejects ADD for a column that already exists. If a database is already
                // partly upgraded, execSQL throws here and the catch below turns the error into a
                // RuntimeException.
                db.execSQL(ALTER_TRAVELLERS_TABLE_Visatype);
                String ALTER_TRAVELLERS_TABLE_Nationality = "ALTER TABLE traveler_details_db ADD Nationality TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_Nationality);
                String ALTER_TRAVELLERS_TABLE_DtofExpiry = "ALTER TABLE traveler_details_db ADD DtofExpiry TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_DtofExpiry);
                String ALTER_TRAVELLERS_TABLE_IssueCountry = "ALTER TABLE traveler_details_db ADD IssueCountry TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_IssueCountry);
                String ALTER_NOTIFICATION_TABLE_IndexID = "ALTER TABLE notificationdetails ADD mIndexID TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_IndexID);
                String ALTER_NOTIFICATION_TABLE_mValidity = "ALTER TABLE notificationdetails ADD mValidity TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mValidity);
                String ALTER_NOTIFICATION_TABLE_mTermsConditions = "ALTER TABLE notificationdetails ADD mTermsConditions TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mTermsConditions);
                String ALTER_NOTIFICATION_TABLE_mDiscription = "ALTER TABLE notificationdetails ADD mDiscription TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mDiscription);
                String ALTER_NOTIFICATION_TABLE_mPromocde = "ALTER TABLE notificationdetails ADD mPromocde TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mPromocde);
                String ALTER_TRAVELLERS_TABLE_TravellerID = "ALTER TABLE traveler_details_db ADD TravellerId TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerID);
                String ALTER_TRAVELLERS_TABLE_TravellerPassportIssued = "ALTER TABLE traveler_details_db ADD TravellerPassportIssued TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerPassportIssued);
                String ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION = "ALTER TABLE notificationdetails ADD readNotification TEXT";
                db.execSQL(ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION);

            }else if(oldVersion == 2)
            {
                // Version 2 gets five notification columns, then the two traveler columns and the
                // read flag that it shares with version 3.
                String ALTER_NOTIFICATION_TABLE_IndexID = "ALTER TABLE notificationdetails ADD mIndexID TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_IndexID);
                String ALTER_NOTIFICATION_TABLE_mValidity = "ALTER TABLE notificationdetails ADD mValidity TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mValidity);
                String ALTER_NOTIFICATION_TABLE_mTermsConditions = "ALTER TABLE notificationdetails ADD mTermsConditions TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mTermsConditions);
                String ALTER_NOTIFICATION_TABLE_mDiscription = "ALTER TABLE notificationdetails ADD mDiscription TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mDiscription);
                String ALTER_NOTIFICATION_TABLE_mPromocde = "ALTER TABLE notificationdetails ADD mPromocde TEXT";
                db.execSQL(ALTER_NOTIFICATION_TABLE_mPromocde);
                String ALTER_TRAVELLERS_TABLE_TravellerID = "ALTER TABLE traveler_details_db ADD TravellerId TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerID);
                String ALTER_TRAVELLERS_TABLE_TravellerPassportIssued = "ALTER TABLE traveler_details_db ADD TravellerPassportIssued TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerPassportIssued);
                String ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION = "ALTER TABLE notificationdetails ADD readNotification TEXT";
                db.execSQL(ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION);

            }else if(oldVersion == 3)
            {
                // Version 3 gets the traveler id and passport-issued columns, then the read flag
                // that version 4 also lacks.
                String ALTER_TRAVELLERS_TABLE_TravellerID = "ALTER TABLE traveler_details_db ADD TravellerId TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerID);
                String ALTER_TRAVELLERS_TABLE_TravellerPassportIssued = "ALTER TABLE traveler_details_db ADD TravellerPassportIssued TEXT";
                db.execSQL(ALTER_TRAVELLERS_TABLE_TravellerPassportIssued);
                String ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION = "ALTER TABLE notificationdetails ADD readNotification TEXT";
                db.execSQL(ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION);

            }
            else if(oldVersion == 4)
            {
                // Version 4 lacks only the read flag column.
                String ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION = "ALTER TABLE notificationdetails ADD readNotification TEXT";
                db.execSQL(ALTER_NOTIFICATIONDETAILS_TABLE_READ_NOTIFICATION);

            }



        } catch (Exception e)
        {
            // Any exception, not only SQLException, is logged and rethrown unchecked, so a failed
            // ALTER stops the database from opening.
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes the connection through the parent, then drops the cached DAOs so a later getter
     * fetches new ones instead of reusing those fetched before close.
     */
    @Override
    public void close()
    {
        super.close();
        Travelers_historyDao = null;
        Resent_HistoryDao = null;
        AirLinesDetailsDao = null;
        NotificationDetailsDao = null;

    }

    /**
     * Reads every traveler row through a new helper built on the saved context, not through this
     * instance, and closes that helper in finally whether or not the query worked. On SQLException
     * the stack trace is printed and null is returned, so callers can get null as well as an empty
     * list.
     */
    public List<Traveler_Details_DB> getTraveler_DetailsData()
    {
        DatabaseHelper db = new DatabaseHelper(context);
        List<Traveler_Details_DB> favourite_items = null;

        try
        {
            favourite_items = db.getTraveler_DetailsDao().queryForAll();


        } catch (SQLException e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return favourite_items;
    }

    /**
     * Notification rows are read the same way: the result is null on failure and an empty list
     * when the table has no rows.
     */
    public List<NotificationDetails> getNotifications_data()
    {
        DatabaseHelper db = new DatabaseHelper(context);
        List<NotificationDetails> favourite_items = null;

        try
        {
            favourite_items = db.getNotification_detaisDao().queryForAll();


        } catch (SQLException e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return favourite_items;
    }


    public List<Resent_History> getResent_HistoryData()
    {
        DatabaseHelper db = new DatabaseHelper(context);
        List<Resent_History> favourite_items = null;

        try
        {
            favourite_items = db.getResent_HistoryDao().queryForAll();


        } catch (SQLException e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return favourite_items;
    }

    public List<AirLinesDetails> getAirLinesDetailsData()
    {
        DatabaseHelper db = new DatabaseHelper(context);
        List<AirLinesDetails> AirLinesDetails_items = null;

        try
        {
            AirLinesDetails_items = db.getAirLinesDetailsDao().queryForAll();


        } catch (SQLException e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
        return AirLinesDetails_items;
    }

    /**
     * Inserts one traveler row and returns the row count ORMLite reports, normally 1. The
     * generated id is written back into the passed object. SQLException reaches the caller instead
     * of being printed.
     */
    public int addData(Traveler_Details_DB favourite_item) throws SQLException
    {
        return getTraveler_DetailsDao().create(favourite_item);

    }

    public int addData(NotificationDetails notificationDetails) throws SQLException
    {
        return getNotification_detaisDao().create(notificationDetails);

    }

    public int addData(Resent_History resent_history) throws SQLException
    {
        return getResent_HistoryDao().create(resent_history);

    }

    public int addData(AirLinesDetails resent_history) throws SQLException
    {
        return getAirLinesDetailsDao().create(resent_history);

    }

    /**
     * Empties the table in two steps: it loads every row, then deletes that collection by id, so
     * the work grows with the row count.
     */
    public void deleteResent_HistoryAll() throws SQLException
    {
        Dao<Resent_History, String> dao = getResent_HistoryDao();

        List<Resent_History> deleteFavourite = dao.queryForAll();
        dao.delete(deleteFavourite);

    }

    public void deleteNotification_DetailsAll() throws SQLException
    {
        Dao<NotificationDetails, String> dao = getNotification_detaisDao();

        List<NotificationDetails> deleteFavourite = dao.queryForAll();
        dao.delete(deleteFavourite);

    }

    public void deleteTraveler_DetailsAll() throws SQLException
    {
        Dao<Traveler_Details_DB, String> dao = getTraveler_DetailsDao();

        List<Traveler_Details_DB> deleteFavourite = dao.queryForAll();
        dao.delete(deleteFavourite);

    }

    /**
     * Uses the same load-then-delete steps. A SQLException from either step reaches the caller,
     * and if the delete fails the rows stay in place.
     */
    public void deleteTAirLinesDetailsAll() throws SQLException
    {
        Dao<AirLinesDetails, String> dao = getAirLinesDetailsDao();

        List<AirLinesDetails> deleteFavourite = dao.queryForAll();
        dao.delete(deleteFavourite);

    }

}
