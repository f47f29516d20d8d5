package com.evrencoskun.warehouse.AppLogic.async;

import android.content.Context;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Источник подключения к БД и числа повторов запроса
 */
public interface SqlExecutionHelper {
    Connection getSqlConnection() throws ClassNotFoundException, SQLException;

    Context getSqlContext();

    int getRequestTriesCount();
}
