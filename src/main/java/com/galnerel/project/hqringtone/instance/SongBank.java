/*
 * Keeps song lists and per-key totals as public static fields that the whole app shares. Also
 * converts among three ways of naming a song category: an in-app position constant, a display
 * label, and a numeric type code. getCategoryOf turns a position into its label, getTypeOf turns a
 * position into its type code, and getFragmentPositionOf turns a type code back into a position.
 * Parsers add songs to total_song and store totals in total_song_size under an int key the caller
 * supplies, so every reader and writer works on the same mutable maps and lists.
 */
package com.galnerel.project.hqringtone.instance;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The int constants are category positions numbered 0 to 24 with no gaps. They are the cases of
 * the three switch methods below, so a new position must be added to each switch that needs to
 * know about it.
 */
public class SongBank {

	//每個種類
	public static final int SORT_NEW = 0;
	public static final int SORT_CHINESE = 1;
	public static final int SORT_ENGLISH = 2;
	public static final int SORT_JAPANESE = 3;
	public static final int DATE_CHINESE = 4;
	public static final int DATE_ENGLISH = 5;
	public static final int DATE_JAPANESE = 6;
	public static final int DATE_CLASSIC_MOVIE = 7;
	public static final int DATE_CLASSIC_AD = 8;
	public static final int DATE_IDOL_DRAMA= 9;
	public static final int DATE_POPULAR = 10;
	public static final int DATE_ROCK = 11;
	public static final int DATE_JAZZ = 12;
	public static final int DATE_HIPHOP = 13;
	public static final int DATE_ELECTROPOP = 14;
	public static final int DATE_KUSO = 15;
	public static final int MYSONG_LIST = 16;
	public static final int PROMOTE_DETAIL_LIST = 17;
	public static final int ALBUM_LIST_BY_SINGER = 18;
	public static final int SONG_LIST_BY_ALBUM = 19;
	//專門用來顯示免費歌
	public static final int FREE_MEMBER = 20;
	public static final int SEARCH_RECORD_RECOMMEND = 21;
	public static final int SEARCH_RESULT_LIST = 22;
	/**
	 * CUT and EDIT have no case in any switch here, so getCategoryOf returns 其他 and getTypeOf
	 * returns -1 for them.
	 */
	public static final int CUT = 23;
	public static final int EDIT = 24;
	
	
	//HashMap
	public static HashMap<Integer, ArrayList<Song>> total_song = new HashMap<Integer, ArrayList<Song>>();
	
	/**
	 * Per-category lists held as public static state; this class only creates them empty and never
	 * fills or clears them.
	 */
	public static ArrayList<Song> SORTNEW = new ArrayList<Song>();
	public static ArrayList<Song> SORTCHINESE = new ArrayList<Song>(); //1
	public static ArrayList<Song> SORTENGLISH = new ArrayList<Song>(); 
	public static ArrayList<Song> SORTJAPANESE = new ArrayList<Song>();
	
	public static ArrayList<Song> DATECHINESE = new ArrayList<Song>();
	public static ArrayList<Song> DATEENGLISH = new ArrayList<Song>();
	public static ArrayList<Song> DATEJAPANESE = new ArrayList<Song>();
	
	public static ArrayList<Song> SEARCHARRAY = new ArrayList<Song>();
	//for 我的歌曲下載
	public static ArrayList<Song> MYSONGLIST = new ArrayList<Song>();
	//for 推薦歌單所有列表
	public static ArrayList<Song> PROMOTEDETAILLIST = new ArrayList<Song>();
	
	
	//for 經典影片歌曲列表
	public static ArrayList<Song> DATECLASSICMOVIE = new ArrayList<Song>();
	//for 經典廣告歌曲列表
	public static ArrayList<Song> DATECLASSICAD = new ArrayList<Song>();
	//偶像劇
	public static ArrayList<Song> DATEIDOLDRAMA = new ArrayList<Song>();  
	//流行
	public static ArrayList<Song> DATEPOPULAR = new ArrayList<Song>(); 
	//搖滾
	public static ArrayList<Song> DATEROCK = new ArrayList<Song>(); 
	//爵士
	public static ArrayList<Song> DATEJAZZ = new ArrayList<Song>();  
	//嘻哈
	public static ArrayList<Song> DATEHIPHOP = new ArrayList<Song>(); 
	//電音
	public static ArrayList<Song> DATEELECTROPOP = new ArrayList<Song>();   
	//KUSO
	public static ArrayList<Song> DATEKUSO = new ArrayList<Song>();     
	
	//專輯列表
	public static ArrayList<Song> ALBUMLIST = new ArrayList<Song>(); 
	
	//for 專輯列表
	public static ArrayList<Song> ALBUMLISTBYSINGER = new ArrayList<Song>();
	
	//for 專輯歌曲列表
	public static ArrayList<Song> SONGLISTBYALBUM = new ArrayList<Song>();
	
	//for 免費下載
	public static ArrayList<Song> FREEMEMBER = new ArrayList<Song>();
	
	//搜尋紀錄和推薦列表
	public static ArrayList<Song> SEARCHRECORDRECOMMEND = new ArrayList<Song>();
	public static ArrayList<Song> SEARCHRESULTLIST = new ArrayList<Song>();
	
	public static ArrayList<Song> CUTLIST = new ArrayList<Song>();
	
	/**
	 * Total count for each key, stored from a feed's size element by AlbumListBySingerXmlParser.
	 * It is kept apart from the list for that key and is not computed from the list's length.
	 */
	public static HashMap<Integer, Integer> total_song_size = new HashMap<Integer, Integer>();
	public static String keyword_list="";
	
	
	//說明 : 取得歌曲類別
	public static String getCategoryOf(int current_position) {
		// Each case sets one label. Any position without a case, including CUT, EDIT and negative
		// values, goes to default and returns 其他, so the result is never null or empty.
		String category = "";
		switch (current_position) {
		
			case SONG_LIST_BY_ALBUM:
				category = "專輯曲目";     // 專輯歌曲，用於顯示和送出
			break;
			case ALBUM_LIST_BY_SINGER:
				category = "歷年歌手精選";   //歷年歌手精選
			break;
			case SEARCH_RESULT_LIST:
				category = "搜尋結果列表";     // 搜尋結果列表
			break;
			case SEARCH_RECORD_RECOMMEND :
				category = "搜尋記錄和推薦列表";     // 搜尋紀錄和推薦列表
			break;
			case FREE_MEMBER :
				category = "會員免費下載";     // 會員免費下載
			break;
			case MYSONG_LIST  :
				category = "我的歌單下載";     // 我的所有歌單列表
			break;
			case PROMOTE_DETAIL_LIST:
				category = "推薦歌單詳細列表";     // 推薦歌單內的所有歌曲
			break;
			case SORT_NEW:
				category = "新曲推薦";     // 新曲推薦
			break;
			case SORT_CHINESE:
				category = "排行華語";     // 排行華語
			break;
			case SORT_ENGLISH:
				category = "排行西洋";     // 排行西洋
			break;
			case SORT_JAPANESE:
				category = "排行日韓";     // 排行日韓
			break;
			case DATE_CHINESE:
			    category = "最新華語";     // 最新華語
			break;
			case DATE_ENGLISH:
			    category = "最新西洋";     // 最新西洋
			break;
			case DATE_JAPANESE:
				category = "最新日韓";     // 最新日韓
			break;
			case DATE_CLASSIC_MOVIE:
				category = "最新經典電影歌曲";     // 最新經典電影歌曲
			break;
			case DATE_CLASSIC_AD:
				category = "最新經典廣告名曲";     // 最新經典廣告名曲
			break;
			case DATE_IDOL_DRAMA:
				category = "最新偶像劇歌曲";     // 最新偶像劇歌曲
			break;
			case DATE_POPULAR:
				category = "最新流行";     // 最新流行
			break;
			case DATE_ROCK:
				category = "最新搖滾";     // 最新搖滾
			break;
			case DATE_JAZZ:
				category = "最新爵士藍調";     // 最新爵士藍調
			break;
			case DATE_HIPHOP:
				category = "最新嘻哈饒舌";     // 最新嘻哈饒舌
			break;
			case DATE_ELECTROPOP:
				category = "最新電音沙發";     //最新電音沙發
			break;
			case DATE_KUSO:
				category = "最新KUSO";     //最新KUSO
			break;
			
				
			default:
				category = "其他";
		}
		return category;
	}
	
	
	
	/**
	 * Inverse of getTypeOf: maps a type code to its position, so 894 gives DATE_CLASSIC_MOVIE (7)
	 * and 825 gives SORT_NEW (0). The input is a code, not a position: 7 gives FREE_MEMBER (20),
	 * not DATE_CLASSIC_MOVIE. An unknown code returns -1, which callers must check before using
	 * the result as a position.
	 */
	public static int getFragmentPositionOf(int type){
		int category = 0;
		switch(type) { 
	    case 825:
	    	category = SORT_NEW;
	        break;
	    case 4: //排行華語
	    	category = SORT_CHINESE;
	    	break;
	    case 5: //排行西洋
	    	category = SORT_ENGLISH;
	    	break;
	    case 6: //排行日韓
	    	category = SORT_JAPANESE;
	    	break;
	    case 7:
	    	category = FREE_MEMBER;
	    	break;
	    case 57: //最新華語
	    	category = DATE_CHINESE;
	    	break;
	    case 58: //最新西洋
	    	category = DATE_ENGLISH;
	    	break;
	    case 59: //最新日韓
	    	category = DATE_JAPANESE;
	    	break;
	    case 894: //經典電影
	    	category = DATE_CLASSIC_MOVIE;
	    	break;
	    case 908: //經典廣告
	    	category = DATE_CLASSIC_AD;
	    	break;
	    case 912: //偶像劇
	    	category = DATE_IDOL_DRAMA;
	    	break;
	    case 291: //流行
	    	category = DATE_POPULAR;
	    	break;
	    case 292: //搖滾
	    	category = DATE_ROCK;
	    	break;
	    case 293: //爵士
	    	category = DATE_JAZZ;
	    	break;
	    case 294: //嘻哈
	    	category = DATE_HIPHOP;
	    	break;
	    case 295: //電音
	    	category = DATE_ELECTROPOP;
	    	break;
	    case 489: //KUSO
	    	category = DATE_KUSO;
	    	break;
	    default:
	    	category = -1;
	    	break;
		}
		return category;
	}
	
	/**
	 * Maps a position to its type code; for example, DATE_ROCK (11) gives 292. Only the seventeen
	 * positions 0 to 15 and FREE_MEMBER have codes; every other position returns -1. For those
	 * seventeen, getFragmentPositionOf(getTypeOf(p)) returns p, so the two switches must change
	 * together.
	 */
	public static int getTypeOf(int position){
		int type = 0;
		
		switch(position) { 
	    case SORT_NEW:
	    	type = 825;
	        break;
	    case SORT_CHINESE: //排行華語
	    	type = 4;
	    	break;
	    case SORT_ENGLISH: //排行西洋
	    	type = 5;
	    	break;
	    case SORT_JAPANESE: //排行日韓
	    	type = 6;
	    	break;
	    case DATE_CHINESE: //最新華語
	    	type = 57;
	    	break;
	    case DATE_ENGLISH: //最新西洋
	    	type = 58;
	    	break;
	    case DATE_JAPANESE: //最新日韓
	    	type = 59;
	    	break;
	    case DATE_CLASSIC_MOVIE: //經典電影
	    	type = 894;
	    	break;
	    case DATE_CLASSIC_AD: //經典廣告
	    	type = 908;
	    	break;
	    case DATE_IDOL_DRAMA: //偶像劇
	    	type = 912;
	    	break;
	    case DATE_POPULAR: //流行
	    	type = 291;
	    	break;
	    case DATE_ROCK: //搖滾
	    	type = 292;
	    	break;
	    case DATE_JAZZ: //爵士
	    	type = 293;
	    	break;
	    case DATE_HIPHOP: //嘻哈
	    	type = 294;
	    	break;
	    case DATE_ELECTROPOP: //電音
	    	type = 295;
	    	break;
	    case DATE_KUSO: //KUSO
	    	type = 489;
	    	break;
	    	
	    case FREE_MEMBER:
	    	type = 7;
	    	break;
	    	
	    default:
	    	type = -1;
	    	break;
		}
		
		return type;
	}

	
}
