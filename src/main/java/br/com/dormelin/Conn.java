/*
 * SQLite helper for the despertador.db database at version 1. It creates the alarm table the first
 * time the database is opened.
 */
package br.com.dormelin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Conn extends SQLiteOpenHelper {
    private static final String name = "despertador.db";
    private static final int version = 1;

    public Conn(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is text. The day, vibrar and is_active columns hold "true" or
        // other text, and hora holds "HH:mm".
        db.execSQL("create table despertador (id integer primary key autoincrement, marcador varchar(200), hora varchar(50), segunda varchar(50), terca varchar(50), quarta varchar(50),quinta varchar(50), sexta varchar(50), sabado varchar(50), domingo varchar(50), vibrar varchar(50), is_active varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
