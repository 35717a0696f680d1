package com.drararel.circuitpanic;

import com.drararel.tonearm.graphics.VCoord;

/**HatInitialization just keeps an array of these to determine coordinates for initializing each hat object */
public class HatInitialization
{
	/** larry,rob, and gus offsets determine where hat is drawn relative to each bird. 
	 * This is because you may create the hat png with blank space above it so it appears oddly placed */
	VCoord robOffset, larryOffset, gusOffset, anchor;
	/**
	 * Must match the name a Hat looks for, because Hat finds its entry by exact string comparison.
	 */
	public String hatName;
	
	/**
	 * The argument order is rob, gus, larry, which differs from the order the fields are declared
	 * in.
	 */
	public HatInitialization(String name, VCoord anchor,VCoord rob, VCoord gus, VCoord larry)
	{
		this.hatName = name;
		this.larryOffset = larry;
		this.robOffset = rob;
		this.gusOffset = gus;
		this.anchor = anchor;
	}
}
