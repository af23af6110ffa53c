/*
 * Holds a serializable, favoritable snapshot of one parsed item: its titles, cover, image lists
 * and content type and, for HTML-backed sources, the page URL, parser kind and HTML. `init` fills
 * it from an `IRole` and returns the same instance for chaining. The constructor starts with empty
 * lists and strings, the TOUTIAO parser and the VIDEO type, so any field that `init` does not
 * reach keeps these defaults. `getFavKey` uses the topic URL, which stays "" unless the source is
 * `IHtml` or `setTopicUrl` is called.
 */
package com.velvono.data.info;

import com.velvono.data.info.base.IFavAble;
import com.velvono.data.info.base.IHtml;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;

import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;

public final class ParserInfo implements Serializable, IFavAble {
   private String topicKey = "";
   private String topicName = "";
   private String topicUrl = "";
   private ArrayList<String> imgs;
   private ArrayList<String> imgsSmall;
   private SpiderTools.PARSER parserType;
   private String parsedHtml;
   private String exif;
   private String parsedVideoUrl;
   private String cover = "";
   private IRole.TYPE type;

   public final String getCover() {
      return this.cover;
   }

   public final void setCover(String cover) {
      this.cover = cover;
   }

   public final ArrayList<String> getImgs() {
      return this.imgs;
   }

   public final void setImgs(ArrayList<String> imgs) {
      this.imgs = imgs;
   }

   public final ArrayList<String> getImgsSmall() {
      return this.imgsSmall;
   }

   public final void setImgsSmall(ArrayList<String> imgsSmall) {
      this.imgsSmall = imgsSmall;
   }

   public final SpiderTools.PARSER getParserType() {
      return this.parserType;
   }

   public final void setParserType(SpiderTools.PARSER parserType) {
      this.parserType = parserType;
   }

   public final String getParsedVideoUrl() {
      return this.parsedVideoUrl;
   }

   public final void setParsedVideoUrl(String parsedVideoUrl) {
      this.parsedVideoUrl = parsedVideoUrl;
   }

   public final IRole.TYPE getType() {
      return this.type;
   }

   public final void setType(IRole.TYPE type) {
      this.type = type;
   }

   public final String getTopicKey() {
      return this.topicKey;
   }

   public final void setTopicKey(String topicKey) {
      this.topicKey = topicKey;
   }

   public final String getTopicName() {
      return this.topicName;
   }

   public final void setTopicName(String topicName) {
      this.topicName = topicName;
   }

   public final String getTopicUrl() {
      return this.topicUrl;
   }

   public final void setTopicUrl(String topicUrl) {
      this.topicUrl = topicUrl;
   }

   public final String getParsedHtml() {
      return this.parsedHtml;
   }

   public final void setParsedHtml(String parsedHtml) {
      this.parsedHtml = parsedHtml;
   }

   public final String getExif() {
      return this.exif;
   }

   public final void setExif(String exif) {
      this.exif = exif;
   }

   /**
    * Favorites are identified by the topic URL, not by the key or name, so two items with the same
    * URL map to the same favorite.
    */
   @Override
   public String getFavKey() {
      return this.topicUrl;
   }

   /**
    * Both `topicKey` and `topicName` take the role's name. The cover is chosen in three steps: the
    * big cover if it is not blank, otherwise the normal cover, and if that is empty, the first
    * image.
    */
   public final ParserInfo init(IRole info) {
      this.topicKey = info.getName();
      this.topicName = info.getName();
      String newCover;
      // prefer the big cover unless it is blank
      if (!StringsKt.isBlank(info.getCoverBig())) {
         newCover = info.getCoverBig();
      } else {
         newCover = info.getCover();
      }

      this.cover = newCover;
      this.imgs = info.getImgs();
      this.imgsSmall = info.getImgsSmall();
      this.type = info.getType();
      boolean coverEmpty;
      // This test checks only length, unlike the `isBlank` test above. For example, if coverBig is
      // "  " and cover is "", the chosen value is "" and the first image is used; a cover of " "
      // would be kept as it is.
      if (this.cover.length() == 0) {
         coverEmpty = true;
      } else {
         coverEmpty = false;
      }

      // fall back to the first image as cover
      if (coverEmpty && info.getImgs().size() > 0) {
         this.cover = (String)info.getImgs().get(0);
      }

      // Only `IHtml` sources supply the URL, parser type and HTML. Other roles keep the
      // constructor defaults for these three fields.
      if (info instanceof IHtml) {
         this.topicUrl = ((IHtml)info).getUrl();
         this.parserType = ((IHtml)info).getParserType();
         this.parsedHtml = ((IHtml)info).getHtml();
      }

      return this;
   }

   public ParserInfo() {
      this.imgs = new ArrayList<>();
      this.imgsSmall = new ArrayList<>();
      this.parserType = SpiderTools.PARSER.TOUTIAO;
      this.parsedVideoUrl = "";
      this.parsedHtml = "";
      this.exif = "";
      this.type = IRole.TYPE.VIDEO;
   }
}
