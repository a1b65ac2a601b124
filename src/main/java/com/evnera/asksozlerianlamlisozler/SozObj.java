package com.evnera.asksozlerianlamlisozler;

/**
 * One quote: its id, text, category id (kategori), category name (kategoriAdi) and favourite flag.
 * No query fills the answer, so it stays empty.
 */
public class SozObj {
    int id, fav;
    String metin, kategori, kategoriAdi;
    String cevap = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMetin() {
        return metin;
    }

    public void setMetin(String metin) {
        this.metin = metin;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getKategoriAdi() {
        return kategoriAdi;
    }

    public void setKategoriAdi(String kategoriAdi) {
        this.kategoriAdi = kategoriAdi;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getCevap() {
        return cevap;
    }
}
