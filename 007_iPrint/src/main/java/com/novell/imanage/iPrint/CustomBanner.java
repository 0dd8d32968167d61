package com.novell.imanage.iPrint;

/**
 * A banner of a print manager: its name, its position (0 top, 1 middle, 2 bottom) and its lines,
 * each an option code with the font in bits 28 to 30.
 */
public class CustomBanner
{
	private final String name;
	private final int position;
	private final Integer[] options;

	public CustomBanner(String name, int position, Integer[] options)
	{
		this.name = name;
		this.position = position;
		this.options = options;
	}

	public String getName()
	{
		return name;
	}

	public int getPosition()
	{
		return position;
	}

	/** The lines' codes, or null when the banner has none. */
	public Integer[] getOptions()
	{
		return options;
	}
}
