// Stand-in for a purchase reported by the store billing helper; the stand-in helper never reports
// one.
package com.soltezo.amirb938.smartplanning.util;

/**
 * No members here, while the real Purchase carries the sku, token and payload.
 */
public class Purchase {
}
