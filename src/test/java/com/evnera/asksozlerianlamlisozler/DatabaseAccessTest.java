/*
 * Queries the bundled database directly through the DatabaseAccess singleton, which each test
 * opens before it runs and closes after it. AppTestBase drops the instance once the test ends, so
 * the next test starts from a new one.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;

import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class DatabaseAccessTest extends AppTestBase {
    DatabaseAccess db;

    @Before
    public void openDatabase() {
        db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void categoriesAreTheTurZeroRowsInIdOrderWithTheirCounts() {
        ArrayList<BaseObj> kategoriler = db.getKategoriler();
        assertEquals(4, kategoriler.size());
        // The favourites pseudo-category -99 comes first with a count of 0, then categories 1 to 3
        // with 4, 3 and 3 quotes.
        int[] ids = {-99, 1, 2, 3};
        int[] sayilar = {0, 4, 3, 3};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], kategoriler.get(i).id);
            assertEquals(sayilar[i], kategoriler.get(i).sayi);
        }
        assertEquals("Anlamlı Sözler", kategoriler.get(2).uzun);
    }

    @Test
    public void aCategoryGivesItsQuotesInIdOrderWithTheCategoryName() {
        // Category ids are passed as strings, and each quote carries both the id and the
        // category's name.
        ArrayList<SozObj> sozler = db.getBilmece("2");
        assertEquals(3, sozler.size());
        assertEquals("Yavaş yürüyen de olsa doğru yolda yürüyen varır.", sozler.get(0).getMetin());
        assertEquals("Söz gümüşse dinlemek altındır.", sozler.get(2).getMetin());
        for (SozObj soz : sozler) {
            assertEquals("2", soz.getKategori());
            assertEquals("Anlamlı Sözler", soz.getKategoriAdi());
            assertEquals(0, soz.getFav());
        }
    }

    @Test
    public void favoriEkleAddsThenRemoves() {
        int id = db.getBilmece("3").get(1).getId();
        assertEquals(0, db.getBilmeceFavSayi());

        // favori_ekle toggles: it returns 1 when it adds the favourite and 2 when it removes it,
        // and the quote's own fav flag follows.
        assertEquals(1, db.favori_ekle(id));
        assertEquals(1, db.getBilmeceFavSayi());
        ArrayList<SozObj> favoriler = db.getBilmeceFav();
        assertEquals(id, favoriler.get(0).getId());
        assertEquals("Özlem Sözleri", favoriler.get(0).getKategoriAdi());
        assertEquals(1, db.getBilmece("3").get(1).getFav());

        assertEquals(2, db.favori_ekle(id));
        assertEquals(0, db.getBilmeceFavSayi());
        assertEquals(0, db.getBilmeceFav().size());
    }
}
