/*
 * Gives the app's screens one shared handle on the bundled SQLite database and reads and updates
 * it. Categories come from the kat table, each with a count of its data rows. Items come from
 * data, either by category or as favourites, each carrying its category's uzun text. favori_ekle
 * and favori_sil toggle the fav column. open() must run before any query, because every method
 * uses the database field, which is null until then.
 */
package com.evnera.asksozlerianlamlisozler.dbworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnera.asksozlerianlamlisozler.BaseObj;
import com.evnera.asksozlerianlamlisozler.SozObj;

import java.util.ArrayList;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Created lazily by getInstance, and kept for the life of the process.
     */
    private static DatabaseAccess instance;

    private static final String TABLE_NAME="data";
    private static final String TABLE_NAME2="kat";


    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Only the first call's context builds the helper; later calls return the same object and
     * ignore their argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }


    public void open() {
        this.database = openHelper.getWritableDatabase();
    }


    /**
     * The null check means calling close before open does nothing.
     */
    public void close() {
        if (database != null){
            this.database.close();
        }
    }

    public ArrayList<BaseObj> getKategoriler() {
        // The correlated subquery counts the data rows whose tur equals each kat row's id, giving
        // column 4. Only kat rows with tur 0 are returned, ordered by id.
        String QUERY="select id,name,tur,uzun, (select count(*) from " + TABLE_NAME + " where tur=k.id ) from " + TABLE_NAME2 + " k where tur=0 order by id";
        Cursor cursor = database.rawQuery(QUERY, null);
        // On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        ArrayList<BaseObj> bilmeceTurleri = new ArrayList<>();
        while (!cursor.isAfterLast()){
            bilmeceTurleri.add(new BaseObj(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4)));
            cursor.moveToNext();
        }
        cursor.close();
        return bilmeceTurleri;
    }


    public ArrayList<SozObj> getBilmece(String tur) {
        String QUERY="select id,item_text,tur from " + TABLE_NAME + " where tur='" + tur + "' order by id";
        // The tur value is bound to the ? placeholder. The subquery fetches the matching kat row's
        // uzun, which is stored through setKategoriAdi.
        QUERY="select id,item_text,tur,fav, (select k.uzun from " + TABLE_NAME2 + " k where d.tur=k.id ) from " + TABLE_NAME +  " d where tur=? order by id";
        Cursor cursor = database.rawQuery(QUERY, new String[]{tur});
        cursor.moveToFirst();
        ArrayList<SozObj> bilmeceler = new ArrayList<>();
        while (!cursor.isAfterLast()){
            SozObj obj=new SozObj();
            obj.setId(cursor.getInt(0));
            obj.setMetin(cursor.getString(1));
            obj.setKategori(cursor.getString(2));
            obj.setFav(cursor.getInt(3));
            obj.setKategoriAdi(cursor.getString(4));
            bilmeceler.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return bilmeceler;
    }


    public ArrayList<SozObj> getBilmeceFav() {
        // Uses the same columns and mapping as getBilmece, but keeps only rows with fav exactly 1,
        // from every category.
        String QUERY="select id,item_text,tur,fav,(select k.uzun from " + TABLE_NAME2 + " k where d.tur=k.id ) from " + TABLE_NAME +  " d where fav=1 order by id";
        Cursor cursor = database.rawQuery(QUERY, null);
        cursor.moveToFirst();
        ArrayList<SozObj> fav = new ArrayList<>();
        while (!cursor.isAfterLast()){
            SozObj obj=new SozObj();
            obj.setId(cursor.getInt(0));
            obj.setMetin(cursor.getString(1));
            obj.setKategori(cursor.getString(2));
            obj.setFav(cursor.getInt(3));
            obj.setKategoriAdi(cursor.getString(4));
            fav.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return fav;
    }

    public int getBilmeceFavSayi() {
        String QUERY="select count(*) from " + TABLE_NAME + " where fav=1 order by id";
        Cursor cursor = database.rawQuery(QUERY, null);
        // count(*) always yields exactly one row, so the loop assigns sonuc once.
        cursor.moveToFirst();
        int sonuc = 0;
        while (!cursor.isAfterLast()){
            sonuc = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        return sonuc;
    }


    /**
     * Toggles the favourite flag and reports the outcome. Returns 2 after clearing an existing
     * favourite, 1 after setting it, and -1 if the update throws. Example: id 7 with fav 1 gives a
     * count of 1, so favori_sil runs and the method returns 2.
     */
    public int favori_ekle(int id){
        String QUERY="select count(*) from " + TABLE_NAME + " where fav>0 and id=" + id;
        Cursor cursor = database.rawQuery(QUERY, null);
        cursor.moveToFirst();
        int sfav=0;
        while (!cursor.isAfterLast()){
            sfav=cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if(sfav>0){//zaten favorilerde varsa
            favori_sil(id);
            return 2;
        }

        try {
            ContentValues data = new ContentValues();
            data.put("fav", 1);
            // An unknown id updates zero rows without throwing, so the method still returns 1.
            database.update(TABLE_NAME, data, "id = ?", new String[]{String.valueOf(id)});
        }
        catch(Exception ex){
            return -1;
        }

        return 1;
    }

    /**
     * Returns 2, the same code favori_ekle uses for a removal, or -1 if the update throws.
     */
    public int favori_sil(int id){
        try {
            ContentValues data = new ContentValues();
            data.put("fav", 0);
            database.update(TABLE_NAME, data, "id = ?", new String[]{String.valueOf(id)});
        }
        catch(Exception ex){
            return -1;
        }
        return 2;
    }

}
