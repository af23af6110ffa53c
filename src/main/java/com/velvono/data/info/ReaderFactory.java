/*
 * A singleton factory builds `Reader` objects that read the same kind of source in different ways.
 * Handbook readers get the "json/" path and the encoded flag, and are registered with
 * `QueryReader`. The asset-only, per-day and in-time readers come from the defaulting constructor;
 * the last two differ only in their update policy and both take a URL.
 */
package com.velvono.data.info;

/**
 * 生产读者对象的工厂，同一个源以不同的方式来读取
 */
public final class ReaderFactory {
   public static final ReaderFactory INSTANCE = new ReaderFactory();

   public final Reader createHandBookReader(String readerKey) {
      Reader reader = new Reader(readerKey, "", "json/");
      reader.setMEncoded(true);
      // This is the only factory method that registers its reader with `QueryReader`; the other
      // methods return unregistered readers.
      QueryReader.INSTANCE.register(reader);
      return reader;
   }

   public final Reader createAssertOnlyReader(String key) {
      return new Reader(key, null, null, 6, null);
   }

   public final Reader createPerDayReader(String key, String url) {
      Reader reader = new Reader(key, null, null, 6, null);
      reader.setMUpdatePolityType(Reader.UpdatePolity.PerDay);
      reader.setMUrl(url);
      return reader;
   }

   public final Reader createIntimeReader(String key, String url) {
      Reader reader = new Reader(key, null, null, 6, null);
      reader.setMUpdatePolityType(Reader.UpdatePolity.InTime);
      reader.setMUrl(url);
      return reader;
   }

   private ReaderFactory() {
   }
}
