/*
 * Public static fields that screens read and write to hand values to one another. Nothing here
 * resets them, so each keeps its last value for the life of the process.
 */
package com.pribelor.videopephoto;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {
	public static String maropath;
	public static String savedpath;
	public static String outget;
	public static String fpaths;
	public static int curP=0;
	public static int posa=0;
	public static int fl=0;
	public static String sMusic;
	public static Bitmap croppy=null;
	public static Bitmap fbitmap=null;
	public static Bitmap mynewbit=null;
	public static Uri seturi=null;
	public static int VIDEONUMBER=0;
	public static Bitmap ImDone=null;
	public static Bitmap FINALBITMAP=null;
	public static Bitmap[] mBitArray;
	public static int myCurrentPos;
	public static int previewSource=0;
	
	public static  int x=0;
	public static int v=0;
	public static int keepPaused=0;
	/**
	 * Twelve names, so valid indexes run from 0 to 11.
	 */
	public static String [] video_NAME={
		"badalon_ki_tarah",
		"jo_tu_russ_jaania",
		"kuch_soch_ke",
		"meri_kismat_ke",
		"mhjse_zyada_mere_jaisa",
		"naino_ki_jo_baat",
		"pass_au_me",
		"sar_juka_ke_main",
		"sochti_thi_ki_wo",
		"tenu_takya_to",
		"tu_bata_oo",
		"usne_baat_ki",
	};
	public static String [] shapes_array;
	
	
	/**
	 * Set by a sticker image tap in Stickergroup; null until the first such tap.
	 */
	public static Bitmap pickedSticker=null;

}
