/*
 * Holds one finished pen stroke as a pen setting plus a list of point segments, and converts it to
 * and from a binary stream and a pipe-separated text line. The binary layout is shared with the
 * storage class: that caller writes status and transmitted itself before calling save, while load
 * reads those two fields itself. As a result, save and load only line up when used through that
 * caller. A stroke body whose status is 2 and that is already transmitted is neither written nor
 * read.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Stroke {
	
	/**
	 * Shared by every stroke; each new stroke gets a random int id from it, which is used only in
	 * the text form.
	 */
	public static Random randi = new Random();
	
	
	
	public int strokeId = -1;
	public PenSetting penSetting = new PenSetting();
	/**
	 * Sum of the segment point counts, filled in by the storage when a stroke is finalized; load
	 * leaves it at zero.
	 */
	public int totalLength = 0;
	/**
	 * Set to 1 by undo and turned to 2 when a later stroke is finalized; strokes never undone keep
	 * 0.
	 */
	public int status;
	public boolean transmitted = true;
	
	 
	
	public ArrayList<StrokeSegment> segments = new ArrayList<StrokeSegment>();
	
	public Stroke(){
		strokeId = randi.nextInt();
	}
	
	
	
	/**
	 * Returns the number of points read so the caller can total them. Each segment is created with
	 * the capacity stored before it, so its arrays have the same size that save wrote.
	 */
	public int load(DataInputStream in) throws IOException{
		int pointCounter = 0;
		 this.status = in.readInt();
		 this.transmitted = in.readBoolean();
		 
		 if (status != 2 || !transmitted) {
			 // Only load strokes that are relevant
			 penSetting.penWidth = in.readFloat();
			 penSetting.penColor = in.readInt();
			 penSetting.penStyle = in.readInt();
			 
			 int numSegments = in.readInt();
	         for (int i=0; i<numSegments; i++){
	        	 int segmentSize = in.readInt();
	        	 StrokeSegment segment = new StrokeSegment(segmentSize);
	        	 segments.add(segment);
	        	 segment.startTime = in.readLong();
	        	 segment.pointCount = in.readInt();
	        	 for (int p=0; p < segment.pointCount; p++){
	        		 pointCounter++;
	        		 
	        		 segment.xs[p] = in.readFloat();
	        		 segment.ys[p] = in.readFloat();
	        		 segment.timeOffsets[p] = in.readInt();
	        		 segment.pressures[p] = in.readFloat();
	        	 }
	         }
			 
		 }
		 return pointCounter;
	}
	
	public int save(DataOutputStream out) throws IOException{
		 int pointCounter = 0;
		 
		 out.writeFloat(penSetting.penWidth);
		 out.writeInt(penSetting.penColor);
		 out.writeInt(penSetting.penStyle);
		 out.writeInt(segments.size());
		 
		 for (int i=0; i<segments.size(); i++){
			 StrokeSegment segment = segments.get(i);
			 // Capacity is written rather than pointCount, so load can allocate arrays of the same
			 // size.
			 out.writeInt(segment.xs.length);
			 out.writeLong(segment.startTime);
			 out.writeInt(segment.pointCount);
			 for (int p=0; p < segment.pointCount; p++){
				 pointCounter++;
				 
				 out.writeFloat(segment.xs[p]);
				 out.writeFloat(segment.ys[p]);
				 out.writeInt(segment.timeOffsets[p]);
				 out.writeFloat(segment.pressures[p]);
			 }
		 }
		 return pointCounter;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(strokeId);
		sb.append('|');
		sb.append(penSetting.penWidth);
		sb.append('|');
		sb.append(penSetting.penColor);
		sb.append('|');
		sb.append(penSetting.penStyle);
		sb.append('|');
		 // Holds the time of the previous point, so each point's time is written as a delta. The
		 // first point is measured from segment 0's start time and so shows 0 when the segment was
		 // filled by addTouchEvent.
		 long currentTimeP;
		 
		
		if (segments.size() > 0)
			currentTimeP = segments.get(0).startTime; // start time
		else
			currentTimeP = -1L;
		sb.append(currentTimeP);
		sb.append('|');
		for (int i=0; i<segments.size(); i++){
			 StrokeSegment segment = segments.get(i);
			 for (int p=0;p<segment.pointCount;p++){
				 // Coordinates are kept to one decimal as integers, so 12.34 becomes 123; likewise
				 // a pressure of 0.5 becomes 500 below.
				 sb.append(Math.round(segment.xs[p]*10f));
				 sb.append('|');
				 sb.append(Math.round(segment.ys[p]*10f));
				 sb.append('|');
				 // time delta to the previous point
				 long pointTime = segment.timeOffsets[p] + segment.startTime;
				 sb.append(pointTime-currentTimeP);
				 sb.append('|');
				 sb.append(Math.round(segment.pressures[p]*1000f));
				 sb.append('|');
				 currentTimeP = pointTime;
			 }
		}
		return sb.toString();
	}

}
