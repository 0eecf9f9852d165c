/*
 * Reads and writes alarm records in the SQLite table "despertador" through the writable database
 * of a Conn helper opened in the constructor. Day, is_active and vibrar flags are stored and read
 * as strings. atualizar and inserir map the same eleven columns, obterTodos turns every row back
 * into a Data_Despertador, and excluir removes a row by id.
 */
package br.com.dormelin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DespertadorDAO {


    private SQLiteDatabase banco;
    private Conn conexao;



    /**
     * Each new DAO creates its own Conn and opens the writable database right away, so
     * construction may do disk work.
     */
    public DespertadorDAO(Context context) {
        conexao = new Conn(context);
        banco = conexao.getWritableDatabase();
    }

    /**
     * Matches on id and returns the number of rows changed, 0 when no row has that id; getId()
     * must not be null because toString is called on it.
     */
    public long atualizar(Data_Despertador data_despertador){
        ContentValues contentValues = new ContentValues();
        contentValues.put("marcador",data_despertador.getMarcador());
        contentValues.put("hora",data_despertador.getHora());
        contentValues.put("segunda",data_despertador.getSegunda());
        contentValues.put("terca",data_despertador.getTerca());
        contentValues.put("quarta",data_despertador.getQuarta());
        contentValues.put("quinta",data_despertador.getQuinta());
        contentValues.put("sexta",data_despertador.getSexta());
        contentValues.put("sabado",data_despertador.getSabado());
        contentValues.put("domingo",data_despertador.getDomingo());
        contentValues.put("is_active",data_despertador.getIs_active());
        contentValues.put("vibrar",data_despertador.getVibrar());
        return  banco.update("despertador",contentValues,"id = ?",new String[]{data_despertador.getId().toString()});
    }
    /**
     * No id is put, so the database supplies it. Returns the new row ID, or -1 if the insert
     * fails.
     */
    public long inserir(Data_Despertador data_despertador){
        ContentValues contentValues = new ContentValues();
        contentValues.put("marcador",data_despertador.getMarcador());
        contentValues.put("hora",data_despertador.getHora());
        contentValues.put("segunda",data_despertador.getSegunda());
        contentValues.put("terca",data_despertador.getTerca());
        contentValues.put("quarta",data_despertador.getQuarta());
        contentValues.put("quinta",data_despertador.getQuinta());
        contentValues.put("sexta",data_despertador.getSexta());
        contentValues.put("sabado",data_despertador.getSabado());
        contentValues.put("domingo",data_despertador.getDomingo());
        contentValues.put("is_active",data_despertador.getIs_active());
        contentValues.put("vibrar",data_despertador.getVibrar());
        return  banco.insert("despertador",null,contentValues);
    }




    public List<Data_Despertador> obterTodos() {

        List<Data_Despertador> todos = new ArrayList<Data_Despertador>();

        // The column order in this projection fixes the indexes read below; no selection or
        // ordering is given, so all rows come back in SQLite's default order.
        Cursor cursor = banco.query("despertador",
                new String[]{"id", "marcador", "segunda", "terca", "quarta", "quinta", "sexta", "sabado",
                        "domingo","is_active","vibrar","hora"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Data_Despertador despertador = new Data_Despertador();
            despertador.setId(cursor.getInt(0));
            despertador.setMarcador(cursor.getString(1));
            despertador.setSegunda(cursor.getString(2));
            despertador.setTerca(cursor.getString(3));
            despertador.setQuarta(cursor.getString(4));
            despertador.setQuinta(cursor.getString(5));
            despertador.setSexta(cursor.getString(6));
            despertador.setSabado(cursor.getString(7));
            despertador.setDomingo(cursor.getString(8));
            // Index 10 is vibrar and index 9 is is_active; any change to the projection must keep
            // these indexes in step.
            despertador.setVibrar(cursor.getString(10));

            despertador.setIs_active(cursor.getString(9));
            despertador.setHora(cursor.getString(11));
            todos.add(despertador);
        }
        // Closed after the loop so the cursor's resources are released before the list is
        // returned.
        cursor.close();
        return todos;
    }
    /**
     * The id is bound to the placeholder as a string; an id with no matching row deletes nothing.
     */
    public void excluir(String id) {
        banco.delete("despertador","id = ?",new String[]{id});
    }


}
