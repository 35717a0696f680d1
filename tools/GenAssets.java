/*
 * Turns the lines of tools/assets.txt into binary asset files. Each block keyword opens an output,
 * and the lines after it build up shared static state: items, lines, keys, count and the byte
 * stream data. flush turns that state into one file under OUT, then resets it. A block is flushed
 * when the next one opens, when a sound line appears, or when input ends. For sheet and anim
 * blocks, pack places every frame, and the header of UV rectangles is followed by a PNG drawn by
 * draw and label. All numbers go through putInt, putFloat and string in little-endian order.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder assets under src/main/assets from the plain list tools/assets.txt (its
 * header describes the format). Run from the project root: java -Djava.awt.headless=true tools/GenAssets.java
 * The outputs are committed; the build does not run this. Files dropped from the list are not deleted.
 */
public class GenAssets {
	/**
	 * Written first in sheet, anim, config, hats and rig files; challenges and text files start
	 * without it.
	 */
	static final byte[] SIG = { (byte) 0xDE, (byte) 0xAD, (byte) 0xD1, 0x5C, 0x0F, 0x15, 0x4F, 0x14, 0x5C, 0x00 };
	// ObjectiveData.Type in declaration order; the file stores the ordinal.
	static final List<String> TYPES = List.of("JumpSurges", "JumpYellowSurges", "JumpRedSurges", "JumpBlueSurges",
			"HealthCollected", "BootsCollected", "NoResurectionsUsed", "NoBirdsDead", "MaxMulti", "NotFried",
			"StruckLightning", "AllLightning", "NoLighting", "NotBumped", "HitWithBoots", "AllBooted", "AllBandaged",
			"Points", "Survived", "MaxMultiTime", "ClocksCollected", "NotHitSlowTime", "FinalMultiplier", "NotLineSurge",
			"PointsNoMulti", "DummiesCollected", "DummyBlockChameleon", "SurgesBlockedDummy", "AllBirdsAtEnd",
			"SpeedBoostCollected", "JumpBlueSurgesSpeed", "JumpRedSurgesSpeed", "NotElectrocutedSpeed",
			"BlockToucanLand", "NoBumpToucan", "CompletedBy", "NoBumpDummy", "NoChameleon", "AllAliveEnd",
			"LevelEndSpeedBoost", "SurgesJumpedSpeed", "NoHitFrisbee", "FrisbeesAvoid");
	/**
	 * Maps each inner keyword to the block it must appear in, so a clip line inside a sheet block
	 * fails; block keywords and sound are not listed and may appear anywhere.
	 */
	static final Map<String, String> OWNER = Map.of("sprite", "sheet", "clip", "anim", "record", "config", "goal", "challenges",
			"key", "rig", "hat", "hats", "line", "text");
	static final Path OUT = Path.of("src/main/assets");
	/**
	 * Pixels added to each frame's width and height when packing; each frame sits PAD/2 inside its
	 * cell, so neighbouring frames are PAD apart.
	 */
	static final int PAD = 4;

	/** One sprite, or one animation with its frames; every frame is a w x h rectangle on the sheet. */
	static class Item {
		String name, label, shape;
		int w, h, frames = 1, fps;
		Color color;
		/**
		 * Filled by pack: each frame's top-left corner in full-size sheet pixels.
		 */
		int[] x, y;
	}

	/**
	 * kind is the open block's keyword, or null when no block is open; path is its output relative
	 * to OUT; tag is the name written into sheet and anim headers.
	 */
	static String kind, path, tag;
	static List<Item> items = new ArrayList<>();
	static List<String> lines = new ArrayList<>();
	/**
	 * Insertion-ordered, so the rig lists tracks in the order their names first appear.
	 */
	static Map<String, List<float[]>> keys = new LinkedHashMap<>();
	/**
	 * Number of records, goals or hats written into the open block.
	 */
	static int count;
	static ByteArrayOutputStream data = new ByteArrayOutputStream();

	public static void main(String[] args) throws Exception {
		// Counts blank and comment lines too, so error messages give the real line of the file.
		int n = 0;
		for (String raw : Files.readAllLines(Path.of("tools/assets.txt"), StandardCharsets.UTF_8)) {
			n++;
			String line = raw.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] kw = line.split(" ", 2);
			String rest = kw.length > 1 ? kw[1].strip() : "";
			try {
				String owner = OWNER.get(kw[0]);
				// A sound line closes the open block, so a sprite straight after it fails here
				// because kind is then null.
				if (owner != null && !owner.equals(kind)) throw new IllegalArgumentException(kw[0] + " outside a " + owner + " block");
				switch (kw[0]) {
					case "sheet", "anim", "config", "challenges", "rig", "hats", "text" -> {
						// Writes the previous block before kind and path are replaced.
						flush();
						kind = kw[0];
						String[] pt = rest.split(" = ", 2);
						path = pt[0];
						// Without "= name" the tag is the file name minus its last extension, so
						// menu.bin gives menu.
						tag = pt.length > 1 ? pt[1] : Path.of(path).getFileName().toString().replaceFirst("\\.[^.]*$", "");
					}
					case "sprite" -> item(rest, false);
					case "clip" -> item(rest, true);
					case "record" -> record(rest.split("\\s+"));
					case "goal" -> {
						// goal TYPE TARGET TEXT; the limit of 3 keeps spaces in TEXT, which is
						// written before the type's ordinal and the target.
						String[] g = rest.split("\\s+", 3);
						int type = TYPES.indexOf(g[0]);
						if (type < 0) throw new IllegalArgumentException("unknown objective type " + g[0]);
						string(g[2]);
						putInt(type);
						putInt(Integer.parseInt(g[1]));
						count++;
					}
					case "key" -> {
						String[] k = rest.split("\\s+");
						// key NAME plus four numbers; the rig writes the first one as an int,
						// truncating any fraction.
						keys.computeIfAbsent(k[0], s -> new ArrayList<>()).add(new float[] { Float.parseFloat(k[1]),
								Float.parseFloat(k[2]), Float.parseFloat(k[3]), Float.parseFloat(k[4]) });
					}
					case "hat" -> {
						String[] h = rest.split("\\s+");
						string(h[0]);
						// hat NAME followed by exactly eight floats.
						for (int i = 1; i <= 8; i++) putFloat(Float.parseFloat(h[i]));
						count++;
					}
					case "line" -> lines.add(rest);
					case "sound" -> {
						flush();
						Path to = OUT.resolve(rest);
						Files.createDirectories(to.getParent());
						// Replaces any existing file at the target path.
						Files.copy(Path.of("tools/silence.ogg"), to, StandardCopyOption.REPLACE_EXISTING);
					}
					default -> throw new IllegalArgumentException("unknown keyword " + kw[0]);
				}
			} catch (RuntimeException e) {
				// Only unchecked errors get the line prefix; IO failures propagate as they are.
				throw new IllegalStateException("tools/assets.txt:" + n + ": " + e.getMessage(), e);
			}
		}
		// Writes the last block, which no later keyword closes.
		flush();
	}

	/** sprite NAMES WxH COLOUR SHAPE [LABEL]  /  clip NAMES FRAMES FPS WxH COLOUR SHAPE [LABEL] */
	static void item(String rest, boolean clip) {
		// The split limit keeps spaces inside the optional label; f[0] may hold several
		// comma-separated names that share the rest.
		String[] f = rest.split("\\s+", clip ? 7 : 5);
		int i = 1;
		int frames = clip ? Integer.parseInt(f[i++]) : 1, fps = clip ? Integer.parseInt(f[i++]) : 0;
		String[] wh = f[i++].split("x");
		String hex = f[i++], shape = f[i++], label = f.length > i ? f[i] : "*";
		if (frames < 1 || (clip && fps < 1)) throw new IllegalArgumentException("frames and fps must be >= 1");
		for (String name : f[0].split(",")) {
			Item it = new Item();
			it.name = name;
			// "-" means no label; otherwise every "*" becomes the name, so "Big_*" for coin gives
			// "Big_coin".
			it.label = label.equals("-") ? "" : label.replace("*", name);
			it.w = Integer.parseInt(wh[0]);
			it.h = Integer.parseInt(wh[1]);
			if (it.w < 1 || it.h < 1) throw new IllegalArgumentException("size must be at least 1x1");
			it.frames = frames;
			it.fps = fps;
			it.shape = shape;
			// Accepts #RRGGBB or #RRGGBBAA; for example #ff000080 gives red with alpha 128,
			// shifted into the top byte, which Color honours because of the true flag.
			int alpha = hex.length() == 9 ? Integer.parseInt(hex.substring(7), 16) : 255;
			it.color = new Color(Integer.parseInt(hex.substring(1, 7), 16) | alpha << 24, true);
			items.add(it);
		}
	}

	// Field kinds of one level-configuration record, in file order (i = int32, f = float32).
	static final String RECORD = "iiiiiiffffffiiiiiiffffffiiiiiiiiiii";

	/**
	 * Each value is parsed as an int or a float according to the letter at the same position in
	 * RECORD.
	 */
	static void record(String[] v) {
		if (v.length != RECORD.length()) throw new IllegalArgumentException("a record has " + RECORD.length() + " values, not " + v.length);
		for (int i = 0; i < v.length; i++) {
			if (RECORD.charAt(i) == 'i') putInt(Integer.parseInt(v[i]));
			else putFloat(Float.parseFloat(v[i]));
		}
		count++;
	}

	static void flush() throws Exception {
		// With no open block nothing is written, as on the first block line or a sound line
		// outside a block.
		if (kind == null) return;
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// Keeps what the block's lines wrote; the header calls below go into a fresh stream. The
		// sheet, anim and rig cases ignore body and rebuild their content from items or keys.
		ByteArrayOutputStream body = data;
		data = new ByteArrayOutputStream();
		switch (kind) {
			case "sheet", "anim" -> {
				boolean sheet = kind.equals("sheet");
				int[] size = pack();
				file.write(SIG);
				file.write(0);
				// A zero byte, then 1 for a sheet or 2 for an animation file.
				file.write(sheet ? 1 : 2);
				// A sheet writes 1, the tag, then its sprite count; an animation file writes its
				// clip count, then the tag.
				if (sheet) putInt(1);
				else putInt(items.size());
				string(tag);
				if (sheet) putInt(items.size());
				putInt(size[0]);
				putInt(size[1]);
				for (Item it : items) {
					string(it.name);
					if (!sheet) {
						putInt(it.frames);
						putInt(it.fps);
					}
					for (int f = 0; f < it.frames; f++) {
						// Normalised UVs: a frame at x=2 with w=60 on a 128-wide sheet gives
						// u0=2/128=0.015625 and u1=62/128=0.484375.
						putFloat(it.x[f] / (float) size[0]);
						putFloat(it.y[f] / (float) size[1]);
						putFloat((it.x[f] + it.w) / (float) size[0]);
						putFloat((it.y[f] + it.h) / (float) size[1]);
					}
				}
				data.writeTo(file);
				// The PNG follows the binary header in the same file.
				ImageIO.write(draw(size[0], size[1]), "png", file);
			}
			case "config", "hats" -> {
				file.write(SIG);
				// count goes straight into file because data is not used for these kinds.
				file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(count).array());
				body.writeTo(file);
			}
			case "challenges" -> {
				// No header at all: just the 15 goal entries back to back.
				if (count != 15) throw new IllegalStateException(path + ": needs 15 goals, has " + count);
				body.writeTo(file);
			}
			case "rig" -> {
				file.write(SIG);
				putInt(keys.size());
				for (Map.Entry<String, List<float[]>> e : keys.entrySet()) {
					string(e.getKey());
					putInt(e.getValue().size());
					for (float[] k : e.getValue()) {
						putInt((int) k[0]);
						putFloat(k[1]);
						putFloat(k[2]);
						putFloat(k[3]);
					}
				}
				data.writeTo(file);
			}
			case "text" -> file.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		Path to = OUT.resolve(path);
		Files.createDirectories(to.getParent());
		Files.write(to, file.toByteArray());
		// Resetting here lets the next block start empty.
		kind = null;
		items.clear();
		lines.clear();
		keys.clear();
		count = 0;
		data = new ByteArrayOutputStream();
	}

	/** Shelf-packs every frame into the smallest power-of-two sheet (integer pixel UVs stay exact). */
	static int[] pack() {
		// Example: ten 60x60 frames make 64x64 cells with area 40960, so w doubles 64→128→256,
		// because 128²=16384 falls short.
		int maxW = 0, area = 0;
		for (Item it : items) {
			maxW = Math.max(maxW, it.w + PAD);
			area += (it.w + PAD) * (it.h + PAD) * it.frames;
		}
		int w = 64;
		while (w < maxW || w * w < area) w *= 2;
		while (true) {
			int x = 0, y = 0, rowH = 0;
			for (Item it : items) {
				it.x = new int[it.frames];
				it.y = new int[it.frames];
				for (int f = 0; f < it.frames; f++) {
					// Starts a new shelf, moving down by the tallest cell of the finished row;
					// maxW guarantees one cell fits on a row.
					if (x + it.w + PAD > w) {
						x = 0;
						y += rowH;
						rowH = 0;
					}
					it.x[f] = x + PAD / 2;
					it.y[f] = y + PAD / 2;
					x += it.w + PAD;
					rowH = Math.max(rowH, it.h + PAD);
				}
			}
			int h = 64;
			while (h < y + rowH) h *= 2;
			// Continuing the example, 4 cells fit per row, giving rows of 4, 4 and 2 and a height
			// of 192, so h=256; this is accepted because 256 ≤ 512, otherwise w doubles and the
			// packing is redone.
			if (h <= 2 * w) return new int[] { w, h };
			w *= 2;
		}
	}

	/** One solid shape per sprite or frame, later frames a little darker, with its label on top. */
	static BufferedImage draw(int w, int h) {
		// Sheets larger than 1024 are drawn at half resolution; UVs are fractions, so they still
		// match.
		int s = Math.max(w, h) > 1024 ? 2 : 1;
		BufferedImage img = new BufferedImage(w / s, h / s, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		for (Item it : items) {
			for (int f = 0; f < it.frames; f++) {
				// Brightness falls linearly from 1 to 0.7; four frames get 1, 0.9, 0.8 and 0.7.
				float k = it.frames > 1 ? 1f - 0.3f * f / (it.frames - 1) : 1f;
				Color c = it.color;
				g.setColor(new Color((int) (c.getRed() * k), (int) (c.getGreen() * k), (int) (c.getBlue() * k), c.getAlpha()));
				int x = it.x[f] / s, y = it.y[f] / s, iw = Math.max(1, it.w / s), ih = Math.max(1, it.h / s);
				switch (it.shape) {
					case "rect" -> g.fillRect(x, y, iw, ih);
					case "oval" -> g.fillOval(x, y, iw, ih);
					case "round" -> g.fillRoundRect(x, y, iw, ih, Math.min(iw, ih) / 3, Math.min(iw, ih) / 3);
					// Fills only the bottom 30% of the box.
					case "low" -> g.fillRoundRect(x, y + ih * 7 / 10, iw, ih - ih * 7 / 10, ih / 6, ih / 6);
					case "frame" -> {
						int t = Math.max(2, Math.min(iw, ih) / 24);
						g.setStroke(new BasicStroke(t));
						// The stroke is centred on the path, so the rectangle is moved in by half
						// its thickness to stay inside the box.
						g.drawRect(x + t / 2, y + t / 2, iw - t, ih - t);
					}
					case "star" -> {
						Polygon p = new Polygon();
						for (int i = 0; i < 10; i++) {
							// Ten points alternating between outer radius 0.5 and inner 0.22 of
							// the box, starting at the top, centred 0.55 of the way down.
							double a = Math.PI * i / 5 - Math.PI / 2, r = i % 2 == 0 ? 0.5 : 0.22;
							p.addPoint(x + (int) Math.round(iw * (0.5 + r * Math.cos(a))), y + (int) Math.round(ih * (0.55 + r * Math.sin(a))));
						}
						g.fillPolygon(p);
					}
					default -> throw new IllegalArgumentException("unknown shape " + it.shape);
				}
				// Frames of a clip get their number, so run becomes "run 2".
				String label = it.label + (it.frames > 1 && !it.label.isEmpty() ? " " + (f + 1) : "");
				// Rec. 601 luma weights scaled by 1000; a shade below 140 on a mostly opaque fill
				// takes white text.
				boolean darkFill = c.getAlpha() > 128 && (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) * k < 140000;
				// low labels sit in the filled strip; oval and star labels are inset 7/50 of the
				// box on each side.
				int ty = it.shape.equals("low") ? y + ih * 7 / 10 : y, in = it.shape.equals("oval") || it.shape.equals("star") ? 7 : 0;
				label(g, label, x + iw * in / 50, ty + ih * in / 50, iw - iw * in / 25, y + ih - ty - ih * in / 25,
						darkFill || it.shape.equals("frame") ? Color.WHITE : Color.BLACK);
			}
		}
		g.dispose();
		return img;
	}

	/** Draws the words centred in the box at the largest size (7 px at least) that fits; else nothing. */
	static void label(Graphics2D g, String text, int x, int y, int w, int h, Color color) {
		if (text.isEmpty()) return;
		String[] words = text.split("[ _]");
		// Tries sizes from min(48, two thirds of the box height) down to 7, wrapping words
		// greedily within 90% of the width.
		for (int size = Math.min(48, h * 2 / 3); size >= 7; size--) {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
			FontMetrics fm = g.getFontMetrics();
			List<String> rows = new ArrayList<>();
			String row = "";
			boolean fits = true;
			for (String word : words) {
				String joined = row.isEmpty() ? word : row + " " + word;
				if (fm.stringWidth(joined) <= w * 0.9) row = joined;
				else {
					if (!row.isEmpty()) rows.add(row);
					row = word;
					// A single word wider than the limit cannot be wrapped, so this size fails.
					fits &= fm.stringWidth(word) <= w * 0.9;
				}
			}
			rows.add(row);
			// Rejects the size if the rows take more than 95% of the height; if no size passes,
			// nothing is drawn.
			if (!fits || rows.size() * fm.getHeight() > h * 0.95) continue;
			g.setColor(color);
			// Centres the block of rows vertically, then moves down by the ascent to reach the
			// first baseline.
			int top = y + (h - rows.size() * fm.getHeight()) / 2 + fm.getAscent();
			for (int i = 0; i < rows.size(); i++)
				g.drawString(rows.get(i), x + (w - fm.stringWidth(rows.get(i))) / 2, top + i * fm.getHeight());
			return;
		}
	}

	static void putInt(int v) {
		data.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array());
	}

	static void putFloat(float v) {
		data.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(v).array());
	}

	/** One length byte, then UTF-8. */
	static void string(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		// The length must fit in one byte, so at most 255 UTF-8 bytes.
		if (b.length > 255) throw new IllegalArgumentException("bad string '" + s + "'");
		data.write(b.length);
		data.writeBytes(b);
	}
}
