package com.evrencoskun.warehouse;

import com.evrencoskun.warehouse.AppLogic.App;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Test databases on the local MariaDB (127.0.0.1:3306, root without a password): each one is made
 * from src/main/sql/schema.sql and demo_data.sql, and the app is pointed at it as its settings do.
 */
public final class TestDb {
    public static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";

    private TestDb() {
    }

    public static String url(String db) {
        return SERVER + db + "?characterEncoding=UTF-8&useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=UTC";
    }

    /** Makes the database anew (dropped first) with the schema and the demo data; returns its URL. */
    public static String create(String db) throws Exception {
        // the driver registers itself per class loader: a test class in a sandbox of its own (other config) needs it loaded there
        Class.forName("com.mysql.jdbc.Driver");
        try (Connection c = DriverManager.getConnection(SERVER + "?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS `" + db + "`");
            st.execute("CREATE DATABASE `" + db + "` CHARACTER SET utf8mb4");
        }
        try (Connection c = DriverManager.getConnection(url(db), "root", "")) {
            load(c, "src/main/sql/schema.sql");
            load(c, "src/main/sql/demo_data.sql");
        }
        return url(db);
    }

    /** Makes the database and connects the app to it, as the settings dialog does. */
    public static Connection use(String db) throws Exception {
        App.setDatabaseConnection("", "", "", create(db), "root", "", "", "", "", db);
        return App.getDatabaseConnection();
    }

    /** Runs one statement on the test database. */
    public static void sql(Connection db, String statement) throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute(statement);
        }
    }

    /** The first column of the query's first row, or null when it has none. */
    public static String value(Connection db, String select) throws Exception {
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(select)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs a file of statements, each ending with ';' at the end of a line. */
    static void load(Connection c, String file) throws Exception {
        StringBuilder sql = new StringBuilder();
        try (Statement st = c.createStatement()) {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                if (line.trim().startsWith("--")) continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.execute(sql.toString());
                    sql.setLength(0);
                }
            }
        }
    }
}
