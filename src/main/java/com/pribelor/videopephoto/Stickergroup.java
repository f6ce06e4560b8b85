/*
 * Lets the user pick a sticker image from one of four asset folders, shown as four tab images
 * above a grid. onCreate sizes the tabs and gives each tab a click handler that marks it pressed
 * and reloads the grid from its folder. It then fills the grid from "category1" before any tab is
 * tapped. Every load lists the folder, decodes each file into a full Bitmap and hands the array to
 * a new GalleryAdapter. A tap on a cell's image puts that bitmap in Utils.pickedSticker, a grid
 * item click writes the index to the static pos or pos2, and either one finishes the activity with
 * RESULT_OK.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Stickergroup extends Activity {
	GridView gv;
	Context context;
	ArrayList prgmName;
	ImageButton backbtn;
	/**
	 * Tab images for the four asset folders "category1", "category2", "funny" and "words", in that
	 * order.
	 */
	ImageView classic,kids,cat3,cat4;
	String[] images1;
	/**
	 * Public statics written by the grid's item click: the "category1" and "funny" loads write
	 * pos, and the "category2" and "words" loads write pos2. Being static, they keep their values
	 * after the activity finishes.
	 */
	public static int pos=0,pos2;
	/**
	 * Decoded images of the folder loaded last, one per asset file in listing order; rebuilt on
	 * each load.
	 */
	Bitmap[] mBitArray;
	public static Bitmap bmp;
	public static int x=0;
	AssetManager assetManager;
	private static final int CAMERA_PIC_REQUEST = 1;
	protected static final int PICK_CONTACT_REQUEST=2 ;
	int width;
	int twidth;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create);
		
		backbtn=findViewById(R.id.backb);
		classic=findViewById(R.id.classic);
		kids=findViewById(R.id.Kids);
		cat3=findViewById(R.id.cat3);
		cat4=findViewById(R.id.cat4);
		

       // One LayoutParams object is shared by all four tabs: 136x133 px on a 1080x1920 reference,
       // with width and height scaled separately. On a 720x1280 screen, integer division gives
       // 720*136/1080 = 90 and 1280*133/1920 = 88.
       RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
				(getResources().getDisplayMetrics().widthPixels* 136) /1080, 
				(getResources().getDisplayMetrics().heightPixels* 133) /1920
				);
				tabParams.addRule(
						RelativeLayout.CENTER_IN_PARENT
						);

		classic.setLayoutParams(tabParams);
		kids.setLayoutParams(tabParams);
		cat3.setLayoutParams(tabParams);
		cat4.setLayoutParams(tabParams);
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		// Each tab handler repeats the same steps with its own folder: show this tab pressed and
		// the other three unpressed, reload images1 and mBitArray, then give the grid a new
		// adapter and item listener. gv is found only further down in onCreate, but these handlers
		// run after onCreate returns, so it is set by then.
		classic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				classic.setImageResource(R.drawable.classic_presed);
				kids.setImageResource(R.drawable.kids_unpresed);
				cat3.setImageResource(R.drawable.funny_unpresed);
				cat4.setImageResource(R.drawable.words_unpress);
				try {
	                // If listing throws, the error is printed and images1 keeps whatever the
	                // previous load left in it.
	                images1 = getResources().getAssets().list("category1");            
	            }
	        catch (IOException e) {
	                e.printStackTrace();
	       }
	       try
			{
				// The array is allocated before decoding, so an exception partway through leaves
				// the remaining slots null and the catch below hides it.
				mBitArray =new Bitmap[images1.length];
				for(int i=0;i<images1.length;i++)
				{
					mBitArray[i] = getBitmapFromAsset("category1/"+ images1[i]);
					}
				
			}
			catch(Exception e)
			{
			}
	      gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// Only the index is kept on this path; the bitmap itself is not stored
					// anywhere.
					pos=position;
					setResult(RESULT_OK);
                    finish();
				}
			});
			}
		});
		
		kids.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				classic.setImageResource(R.drawable.classic_unpresed);
				kids.setImageResource(R.drawable.kids_presed);
				cat3.setImageResource(R.drawable.funny_unpresed);
				cat4.setImageResource(R.drawable.words_unpress);
				try {
	                images1 = getResources().getAssets().list("category2");            
	            }
	        catch (IOException e) {
	                e.printStackTrace();
	       }
	       try
			{
				mBitArray =new Bitmap[images1.length];
				for(int i=0;i<images1.length;i++)
				{
					mBitArray[i] = getBitmapFromAsset("category2/"+ images1[i]);
					}
				
			}
			catch(Exception e)
			{
			}
	      gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// This tab records into pos2 rather than pos.
					pos2=position;	
					setResult(RESULT_OK);
                    finish();
				}
			});
			}
		});
		
		cat3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				classic.setImageResource(R.drawable.classic_unpresed);
				kids.setImageResource(R.drawable.kids_unpresed);
				cat3.setImageResource(R.drawable.funny_presed);
				cat4.setImageResource(R.drawable.words_unpress);
				try {
	                images1 = getResources().getAssets().list("funny");            
	            }
	        catch (IOException e) {
	                e.printStackTrace();
	       }
	       try
			{
				mBitArray =new Bitmap[images1.length];
				for(int i=0;i<images1.length;i++)
				{
					mBitArray[i] = getBitmapFromAsset("funny/"+ images1[i]);
					}
				
			}
			catch(Exception e)
			{
			}
	      gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					pos=position;
					setResult(RESULT_OK);
                    finish();
				}
			});
			}
		});
		
		cat4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				classic.setImageResource(R.drawable.classic_unpresed);
				kids.setImageResource(R.drawable.kids_unpresed);
				cat3.setImageResource(R.drawable.funny_unpresed);
				cat4.setImageResource(R.drawable.words_press);
				try {
	                images1 = getResources().getAssets().list("words");            
	            }
	        catch (IOException e) {
	                e.printStackTrace();
	       }
	       try
			{
				mBitArray =new Bitmap[images1.length];
				for(int i=0;i<images1.length;i++)
				{
					mBitArray[i] = getBitmapFromAsset("words/"+ images1[i]);
					}
				
			}
			catch(Exception e)
			{
			}
	      gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					pos2=position;	
					setResult(RESULT_OK);
                    finish();
				}
			});
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		
		// Half the screen width in pixels, e.g. 540 on a 1080-wide display.
		twidth=(width/2);
		
        // The grid must be found here, before the first setAdapter call just below.
        gv=findViewById(R.id.gridView1);
         assetManager = getAssets();
         
         
      // Startup load of "category1": the same steps as the first tab's handler, but without
      // changing any tab image.
      try {
         images1 = getResources().getAssets().list("category1");            
     }
 catch (IOException e) {
         e.printStackTrace();
}
try

	{
		mBitArray =new Bitmap[images1.length];
		for(int i=0;i<images1.length;i++)
		{
			mBitArray[i] = getBitmapFromAsset("category1/"+ images1[i]);
			}
		
	}
	catch(Exception e)
	{
	}
              
			gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				pos=position;
				setResult(RESULT_OK);
                finish();
			}
		});
	}
	
	@Override
    public void onBackPressed() {
		// Back does not call super. It finishes with RESULT_OK and an Intent with no extras, the
		// same code a pick returns, so a caller cannot tell the two apart by result code alone.
		Intent i=new Intent();
		setResult(RESULT_OK, i);
		this.finish();
        
	}
	/**
	 * Opens strName relative to the assets root, e.g. "funny/" plus a listed name, and decodes it
	 * at full size; BitmapFactory returns null for data it cannot decode. An IOException from open
	 * goes to the caller, where the load's catch swallows it.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException
	{
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}
	
	/**
	 * Grid adapter over a fixed Bitmap array. The count is the array length, and both item and id
	 * are just the position, so getItem gives callers an index, not a bitmap.
	 */
	public class GalleryAdapter extends BaseAdapter
	{
		  
	   private Bitmap[] mImageArray;
	   private Context mContext;		
		
		public GalleryAdapter(Context context, Bitmap[] imgArray) {
		    mContext = context;
		    mImageArray=imgArray;
		
		  }
		  @Override
		public int getCount() {
		    return mImageArray.length;
		  }
		  @Override
		public Object getItem(int position) {
		    return position;
		  }
		  @Override
		public long getItemId(int position) {
		    return position;
		  }
		  
		  @Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View gridView;
			
			// convertView is never reused: every call inflates a new cell, so each cell scrolled
			// into view is rebuilt and its listener reattached.
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        gridView = inflater.inflate(R.layout.grid_iitem, parent, false);
	       
	        ImageView image = gridView.findViewById(R.id.img1); 
	        RelativeLayout box = gridView.findViewById(R.id.box);
			

			   // 300x300 px on the 1080x1920 reference, scaled by width and height separately.
			   LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
						(getResources().getDisplayMetrics().widthPixels* 300) /1080, 
						(getResources().getDisplayMetrics().heightPixels* 300) /1920
						);
						// The 7 px top margin is a raw pixel value, unlike the scaled cell size.
						cellParams.topMargin=7;
						cellParams.gravity=Gravity.CENTER;
				
				box.setLayoutParams(cellParams);
	    		Glide.with(Stickergroup.this).load(mImageArray[position]).into(image);
	        // The image handles the tap itself and passes the chosen bitmap through
	        // Utils.pickedSticker. The Intent only goes to setResult, so EditActivity is not started
	        // from here.
	        image.setOnClickListener(new View.OnClickListener() {
	        	
				@Override
				public void onClick(View arg0) {
					// The static field keeps this bitmap reference after the activity finishes.
					Utils.pickedSticker=mImageArray[position];
					Intent in1 = new Intent(mContext,
							EditActivity.class);
	 

						
						setResult(RESULT_OK,in1);
		                finish();
				}
			});

	        return gridView;
	}
		  
		  
		
	}
	
	
    
}
