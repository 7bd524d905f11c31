package com.dlit.tool.util.bossonz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Local database on ORMLite. init opens (creating or upgrading) one SQLite database whose tables
 * are described by an ORMLite config file in res/raw; any DataContext then reads and writes the
 * mapped classes. Errors are logged and give empty results, so callers never see SQLException.
 */
public class DataContext {

    /**
     * Shared by every DataContext object; only init replaces it.
     */
    private static Helper helper;

    /** Classes whose table is known to exist in the open database. */
    private static final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    /**
     * Opens the database; a new version number drops and recreates the tables of the config file
     * (the stored data is a cache of server data).
     */
    public static synchronized void init(Context context, String dbName, int version, int configFileId) {
        // A second init closes the previous database before opening the new one.
        if (helper != null) {
            helper.close();
        }
        // Tables known in the previous database may not exist in the new one, so every class is
        // checked again.
        checkedTables.clear();
        helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, version, configFileId);
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {

        private final Context context;

        private final int configFileId;

        Helper(Context context, String dbName, int version, int configFileId) {
            // Passing configFileId lets ORMLite take the DAO table configs from the same file.
            super(context, dbName, null, version, configFileId);
            this.context = context;
            this.configFileId = configFileId;
        }

        private List<DatabaseTableConfig<?>> loadConfigs() throws SQLException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(configFileId)), 4096);
            try {
                return DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
            try {
                for (DatabaseTableConfig<?> config : loadConfigs()) {
                    // createTableIfNotExists leaves tables that already exist untouched, so this
                    // can run again after onUpgrade's drops.
                    TableUtils.createTableIfNotExists(cs, config);
                }
            } catch (SQLException e) {
                // The open-helper callbacks cannot throw SQLException; the unchecked exception
                // stops the database from opening.
                throw new IllegalStateException("cannot create tables", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
            try {
                for (DatabaseTableConfig<?> config : loadConfigs()) {
                    // ignoreErrors is true, so a listed table missing in the old database does not
                    // stop the drops.
                    TableUtils.dropTable(cs, config, true);
                }
            } catch (SQLException e) {
                throw new IllegalStateException("cannot drop tables", e);
            }
            // Recreates the listed tables, now with the columns of the current config.
            onCreate(db, cs);
        }
    }

    /**
     * The DAO of a mapped class; its table is created first if the config file did not list it.
     */
    @SuppressWarnings("unchecked")
    private static <T> Dao<T, Object> dao(Class<T> cls) throws SQLException {
        // This unchecked exception is not caught by the SQLException handlers, so using
        // DataContext before init throws to the caller.
        if (helper == null) {
            throw new IllegalStateException("DataContext.init was not called");
        }
        // Each class is checked once per open database instead of on every call; the lock keeps
        // two threads from creating the same table.
        synchronized (checkedTables) {
            if (!checkedTables.contains(cls)) {
                TableUtils.createTableIfNotExists(helper.getConnectionSource(), cls);
                checkedTables.add(cls);
            }
        }
        Dao<T, ?> dao = helper.getDao(cls);
        // The id type is widened to Object so any id can be passed; a wrong type fails inside
        // ORMLite and shows up as the logged SQLException.
        return (Dao<T, Object>) dao;
    }

    public <T> List<T> queryForAll(Class<T> cls) {
        try {
            return dao(cls).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the empty list cannot be told apart from an empty table.
            return new ArrayList<T>();
        }
    }

    public <T> T queryById(Class<T> cls, Object id) {
        // A null id returns null without querying.
        if (id == null) {
            return null;
        }
        try {
            return dao(cls).queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Rows whose columns equal all the given values (every row for an empty map). */
    public <T> List<T> queryByEq(Class<T> cls, Map<String, Object> params) {
        try {
            if (params == null || params.isEmpty()) {
                return dao(cls).queryForAll();
            }
            // Keys are column names; the values are bound as query arguments.
            return dao(cls).queryForFieldValuesArgs(params);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    public <T> List<T> queryByEq(Class<T> cls, String column, Object value) {
        return queryByEq(cls, Collections.singletonMap(column, value));
    }

    public long countof(Class<?> cls) {
        try {
            return dao(cls).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            // 0 on failure, the same as an empty table.
            return 0;
        }
    }

    public <T> void add(T entity, Class<T> cls) {
        if (entity == null) {
            return;
        }
        try {
            dao(cls).create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Inserts every item in one transaction. */
    public <T> void add(final List<T> list, Class<T> cls) {
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            final Dao<T, Object> dao = dao(cls);
            // If one insert throws, the rest of the list is skipped and the exception is logged.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T entity : list) {
                        dao.create(entity);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Inserts the row, or updates the row with the same id when the entity has one. */
    public <T> void addOrUpdate(T entity, Class<T> cls) {
        if (entity == null) {
            return;
        }
        try {
            // An entity whose id is null is inserted.
            dao(cls).createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the row with this entity's id. */
    public <T> void delete(T entity, Class<T> cls) {
        if (entity == null) {
            return;
        }
        try {
            dao(cls).delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public <T> void deleteForAll(Class<T> cls) {
        try {
            // A delete with no where clause removes every row; the table stays.
            dao(cls).deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the rows whose columns equal all the given values. */
    public <T> void deleteForAll(Map<String, Object> params, Class<T> cls) {
        if (params == null || params.isEmpty()) {
            // An empty map deletes every row, in line with queryByEq returning every row.
            deleteForAll(cls);
            return;
        }
        try {
            DeleteBuilder<T, Object> builder = dao(cls).deleteBuilder();
            Where<T, Object> where = builder.where();
            boolean first = true;
            // Every entry adds an equality joined with "and", so entry order does not change the
            // rows deleted; each value is bound through a SelectArg.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!first) {
                    where.and();
                }
                where.eq(entry.getKey(), new SelectArg(entry.getValue()));
                first = false;
            }
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
