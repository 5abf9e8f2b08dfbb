/*
 * Holds a SKU string and a where string, set once by the constructor and exposed only through
 * getters.
 */
package com.calvenex.game.solitaire.billing;

public class BillingEvent {
  private String sku;
  private String where;

  public BillingEvent(String sku, String where) {
    this.sku = sku;
    this.where = where;
  }

  public String getSku() {
    return sku;
  }

  public String getWhere() {
    return where;
  }
}
