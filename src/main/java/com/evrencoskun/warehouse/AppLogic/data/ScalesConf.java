/*
 * Immutable AutoValue record of seven settings: model, speed, data bits, stop bits, parity, packet
 * length and an auto-weight default. isSet tells whether the numeric ones hold usable values.
 * getFor runs a JDBC query that collects the user's andr_v settings rows by the user's kasm
 * number.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.content.ContentValues;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.math.NumberUtils;

@AutoValue
public abstract class ScalesConf implements Parcelable
{
    public static ScalesConf create(String model, int speed, int dataBits, int stopBits, int parity, int packetLength, boolean isAutoWeightDefault)
    {
        return new AutoValue_ScalesConf(model, speed, dataBits, stopBits, parity, packetLength, isAutoWeightDefault);
    }

    public static ScalesConf getFor(Connection connection, User user) throws SQLException {
        ContentValues cv = new ContentValues();

        // The kasm number is concatenated into the SQL text, selecting every Nt/Val pair stored
        // for it.
        String sql = "SELECT Nt, Val FROM Conf_kas WHERE Kasm = " + user.kasm();
        // try-with-resources closes the ResultSet and Statement even when reading fails; the
        // SQLException still propagates to the caller.
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                String nt = rs.getString("Nt");
                // Keeps only rows whose name contains andr_v; a null Nt would throw
                // NullPointerException here. If a name repeats, the later row overwrites the
                // earlier value in cv.
                if (!nt.contains("andr_v"))
                    continue;

                cv.put(nt, rs.getString("Val"));
            }
        }

        String model = cv.getAsString("andr_v_model");
        int isAutoWeightDefault = NumberUtils.toInt(cv.getAsString("andr_v_isAutoWeightDefault"), 0);
        return null;
    }

    public boolean isSet() {
        // Parity may be zero while the other four must be positive, so speed 9600, 8 data bits, 1
        // stop bit, parity 0 and packet length 16 passes. model and isAutoWeightDefault are not
        // checked.
        return speed() > 0 && dataBits() > 0 && stopBits() > 0 && parity() >= 0 && dataPacketLength() > 0;
    }

    public abstract String model();
    public abstract int speed();
    public abstract int dataBits();
    public abstract int stopBits();
    public abstract int parity();
    public abstract int dataPacketLength();
    public abstract boolean isAutoWeightDefault();
}
