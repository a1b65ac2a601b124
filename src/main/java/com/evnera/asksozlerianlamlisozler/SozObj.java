package com.evnera.asksozlerianlamlisozler;

/**
 * One quote: its id, text, category id (kategori), category name (kategori_) and favourite flag.
 * No query fills the answer, so it stays empty.
 */
public class SozObj {
    int id, fav;
    String metin, kategori, kategori_;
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

    public String getKategori_() {
        return kategori_;
    }

    public void setKategori_(String kategori_) {
        this.kategori_ = kategori_;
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
