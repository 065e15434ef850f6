/*
 * Adds a generic winners value of type W to StaticArea.
 */
package com.zalvafen.video.sxzg.beans.staticbean;

/** winners interface bean
 * 
 */
public class WinnerStaticEntity<W> extends StaticArea {
	
	private W winners;

	public W getWinners() {
		return winners;
	}

	public void setWinners(W winners) {
		this.winners = winners;
	}
}
