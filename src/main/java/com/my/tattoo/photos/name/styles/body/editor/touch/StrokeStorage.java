/*
 * Records touch input into strokes and keeps the stroke list together with undo state and file
 * persistence. Touch events fill a pool of preallocated segments indexed by segmentIndex.
 * Finishing a stroke hands the used segments to a new Stroke and puts fresh segments in their
 * slots, so each stroke owns its arrays. currentStroke indexes the latest visible stroke: undo
 * moves it back, and finalizing a new stroke turns undone strokes into status 2. save writes a
 * header and then, for each stroke, its status and transmitted flag before its body, in the order
 * load and Stroke.load read them back.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StrokeStorage {

	/**
	 * -1 means there is no stroke yet.
	 */
	public int currentStroke = -1;
	public ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	
	/**
	 * One object is reused for every MotionEvent, so no allocation happens per event.
	 */
	public TouchEvent scratchEvent = new TouchEvent();
	public ArrayList<StrokeSegment> segmentPool = new ArrayList<StrokeSegment>(100);
	/**
	 * Index of the pool segment being filled; segments 0 through this one hold the pending stroke.
	 */
	public int segmentIndex;
	
	public int undoStrokeIndex = -1;
	
	public StrokeStorage(){
		Log.d("StrokeStorage","A new storage created");
		
		for (int i=0;i<100;i++)
			segmentPool.add(new StrokeSegment(60));
	}
	 

	/**
	 * Drops the pending points without creating a stroke.
	 */
	public void cancelStroke(){
		for (int i = 0; i <= segmentIndex; i++)
			segmentPool.get(i).pointCount = 0;
		segmentIndex = 0;
	}
	

	
	public void addTouchEvent(MotionEvent event,PenSetting penSetting){
		 
		 
		 scratchEvent.set(event);
		 addTouchEvent(scratchEvent, penSetting);
	}
	
	/**
	 * Actions other than down, move and up are ignored.
	 */
	public void addTouchEvent(TouchEvent event, PenSetting penSetting){

		if (event.action == MotionEvent.ACTION_MOVE)
			addTouchEventInternal(event);
		
		else if (event.action == MotionEvent.ACTION_DOWN){
			// A down while points are still pending first turns those points into a stroke with
			// the given pen setting.
			if (segmentIndex != 0 || !segmentPool.get(0).isEmpty())
				finalizeStroke(penSetting);
			addTouchEventInternal(event);
		}else if (event.action == MotionEvent.ACTION_UP){
			addTouchEventInternal(event);
			finalizeStroke(penSetting);
		}
	}
	
	/**
	 * When the current segment holds 60 points the next pool segment is used, and when the pool
	 * runs out a new segment is appended, so a stroke is never cut short.
	 */
	private void addTouchEventInternal(TouchEvent event){
		if (!segmentPool.get(segmentIndex).isFull())
			segmentPool.get(segmentIndex).addTouchEvent(event);
		else if (segmentIndex < segmentPool.size()-1){
			Log.i("blub","current segment is full but more to go " + (segmentIndex+1) + "/" + segmentPool.size());
			segmentIndex++;
			segmentPool.get(segmentIndex).addTouchEvent(event);
		}else{
			Log.w("blub","current segment is full and no more segments - DA FUCK");
			
			segmentPool.add(new StrokeSegment(60));
			segmentIndex++;
			segmentPool.get(segmentIndex).addTouchEvent(event);
			
		}
	}
	
	private void finalizeStroke(PenSetting penSetting){
		
		// delete the reundoable strokes
		for (int i=Math.max(0,currentStroke);i<strokes.size();i++){
			if (strokes.get(i).status == 1)
				strokes.get(i).status = 2;
		}
		
		
		Stroke stroke = new Stroke();
        stroke.penSetting.set(penSetting);
        // The pool segments themselves are moved into the stroke rather than copied, which is why
        // their slots are replaced below.
        for (int i=0;i<=segmentIndex;i++){
        	
        	stroke.segments.add(segmentPool.get(i));
        	stroke.totalLength += segmentPool.get(i).pointCount;
        }
        
        // mark the undone strokes
        for (int i=Math.max(0,strokes.size() - 100);i<strokes.size();i++){
			if (strokes.get(i).status == 1)
				strokes.get(i).status = 2;
		}
        
        strokes.add(stroke);     
        
        // creates a new segment pool or replaces the used segments
        if (segmentIndex >= 100){
        	segmentPool.clear();
        	for (int i=0;i<100;i++)
    			segmentPool.add(new StrokeSegment(60));
        }else{
            for (int i=0;i<=segmentIndex;i++)
            	segmentPool.set(i, new StrokeSegment(60));
        	
        }
        
    	segmentIndex = 0;
    	currentStroke = strokes.size() -1;
       
        Log.d("StrokeStorage","We now have " + strokes.size() + " strokes!");
        LevelLog.log("ST|", stroke);
        
        System.gc();
	}
	
	 
	
	public void clear(){
		strokes.clear();
		
		segmentPool.clear();
    	for (int i=0;i<100;i++)
			segmentPool.add(new StrokeSegment(60));
    	
    	segmentIndex = 0;
    	currentStroke = -1;
        
        Log.d("StrokeStorage","We cleared the storage");
	}
	 
	/**
	 * Requires currentStroke to index an existing stroke, or get throws. Marks that stroke status
	 * 1 and moves currentStroke to the nearest earlier stroke with status 0. If none is found,
	 * currentStroke stays on the undone stroke and the undo button is dimmed to half alpha; redo
	 * stays fully opaque either way.
	 */
	public void undo(){
		boolean undone = false;
		strokes.get(currentStroke).status = 1;
		for (int i=currentStroke-1;i>=0;i--){
			if (strokes.get(i).status == 0){
				currentStroke = i;
				undone = true;
				break;
			}
		}

		if(undone){
			Share.isDrawComplete = true;
			PaintTattooActivity.mUndo.setAlpha(1f);
			PaintTattooActivity.mRedo.setAlpha(1f);
			Log.e("StrokeStorage.undo", "undone");
		}else {
			Share.isDrawComplete = false;
			PaintTattooActivity.mUndo.setAlpha(0.5f);
			PaintTattooActivity.mRedo.setAlpha(1f);
			Log.e("StrokeStorage.undo", "!undone");
		}
	}	
	
	/**
	 * Clears first so the loaded strokes replace the current ones. Loaded strokes always get their
	 * status and transmitted flag, but pen and points only when the body was saved.
	 */
	public void load(int which, Context context) throws IOException{
		 
		clear();
		 
		DataInputStream in = new DataInputStream(context.openFileInput(which + "_strokes"));
	    currentStroke = in.readInt();
	   
	    undoStrokeIndex = in.readInt();
	    int numStrokes = in.readInt();
	    int pointCounter = 0;
	    for (int i=0;i<numStrokes;i++){
	    	Stroke stroke = new Stroke();
	    	pointCounter+= stroke.load(in);
	    	
	    	strokes.add(stroke);
	    }
	    in.close();
	    Log.d("StrokeStorage","We loaded the storage " + pointCounter);
	}
	 
	/**
	 * The header order here must match load: currentStroke, undoStrokeIndex, then the stroke
	 * count.
	 */
	public void save(int which, Context context) throws IOException{
		 
		FileOutputStream fos = context.openFileOutput(which + "_strokes", Context.MODE_PRIVATE);
		DataOutputStream out = new DataOutputStream(fos);
		out.writeInt(currentStroke);
	
		out.writeInt(undoStrokeIndex);
	    out.writeInt(strokes.size());
	    
	    int pointCounter = 0;
	    for (int i=0;i<strokes.size();i++){
	    	Stroke stroke = strokes.get(i);
	    	out.writeInt(stroke.status);
	    	out.writeBoolean(stroke.transmitted);
	    	// Uses the same condition Stroke.load checks to decide whether a body follows.
	    	if (stroke.status != 2 || !stroke.transmitted)
	    		pointCounter += stroke.save(out);
	    }
	    fos.close();
	    Log.d("StrokeStorage","We saved the storage " + pointCounter);
	}
	
	
	public void transmit(int which, Context context){
	}
	
	
}
