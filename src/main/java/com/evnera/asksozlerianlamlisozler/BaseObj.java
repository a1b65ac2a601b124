/*
 * Holds an id, a name, two more ints and a text, all set once by the constructor.
 */
package com.evnera.asksozlerianlamlisozler;

public class BaseObj {
    int id,tur,sayi;
    String name,uzun;

    public BaseObj(int id,String name,int tur,String uzun,int sayi)
    {
        this.id=id;
        this.name=name;
        this.tur=tur;
        this.uzun=uzun;
        this.sayi=sayi;
    }
}
