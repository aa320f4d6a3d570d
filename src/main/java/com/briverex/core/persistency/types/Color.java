package com.briverex.core.persistency.types;

import java.io.Serializable;

/**
 * A class to represent a rgb-color, that is red, green and blue <br/>
 * Each component is expected to be between 0 and 255.
 * 
 * the string representation of this type is a hexadecimal value between 000000 to ffffff
 */
public class Color implements Serializable, DatabaseLongValue {

	/**
	 * Maps 0-100 to 0-255 by truncation, e.g. 50 percent gives (int)127.5 = 127.
	 */
	private static int convertToByte(double percentage) {
		return (int)(percentage * 255d / 100d);
	}
	
	private long value;
	
	public Color() {
		this.value = 0;
	}
	
	/**
	 * Create a rgb color with the values for red, green, blue in percent. <br/>
	 * 
	 * @param redPercentage
	 * 	Between 0 and 100
	 * @param greenPercentage
	 * 	Between 0 and 100
	 * @param bluePercentage
	 * 	Between 0 and 100
	 */
	public Color (double redPercentage, double greenPercentage, double bluePercentage) {
		// Percent round trips are lossy: 50 percent becomes 127, which reads back as about 49.8.
		this(convertToByte(redPercentage), convertToByte(greenPercentage), convertToByte(bluePercentage));
	}
	
    /**
     * Create a color specified by a combined RGB value consisting of
     * the red component in bits 16-23, the green component in bits 8-15,
     * and the blue component in bits 0-7.
     *
     * @param rgb the combined RGB components
     */
    public Color(int rgb) {
    	// Any bits above 23 are kept, so they show up in the hex string and in equals.
    	this.value = rgb;
    }

    /**
     * Creates a color with the specified red, green and blue
     * values in the range (0 - 255).
     *
     * @param r the red component
     * @param g the green component
     * @param b the blue component
     */
    public Color(int r, int g, int b) {
        // Packs red into bits 16-23; a component above 255 spills into its neighbour, e.g. g=256
        // sets the lowest red bit.
        this.value = (r << 8 | g) << 8 | b;
    }
    
    public Color(String hexString) {
    	// Throws NumberFormatException for a non-hex string; values above 7fffffff do not fit an
    	// int and fail too.
    	this.value = Integer.parseInt(hexString, 16);
    }
    
    @Override
    public boolean equals(Object other) {
    	if (other == null) {
    		return false;
    	}
    	// Requires the exact class, so a subclass is never equal to a Color.
    	if (!other.getClass().equals(Color.class)) {
    		return false;
    	}
    	return ((Color)other).value == this.value;
    }
	
	public int getBlue() {
		return (int)this.value & 0xFF;
	}

	@Override
	public long getDatabaseLongValue() {
		return this.value;
	}

	public int getGreen() {
		return ((int)this.value & 0xFF00) >> 8;
	}
	
	/**
	 * returns the value as lowercase hexadecimal digits, padded with zeros to at least 6 digits
	 */
	public String getHexString() {
		// Works on the low 32 bits; a negative value gives eight hex digits.
		String hexString = Integer.toHexString((int)this.value);
		while (hexString.length() < 6) {
			hexString = "0" + hexString;
		}
		return hexString;
	}
	
	public Integer getInteger() {
		return (int)this.value;
	}
	
	public double getPercentageBlue() {
		return (this.getBlue() / 255d) * 100;
	}

	public double getPercentageGreen() {
		return (this.getGreen() / 255d) * 100;
	}

	public double getPercentageRed() {
		return (this.getRed() / 255d) * 100;
	}

	public int getRed() {
		return ((int)this.value & 0xFF0000) >> 16;
	}

	@Override
	public int hashCode() {
		return Integer.valueOf((int)this.value).hashCode();
	}

	@Override
	public void setDatabaseLongValue(long value) {
		// Truncates to int, so only the low 32 bits of the stored long survive.
		this.value = (int)value;
	}
	
}
