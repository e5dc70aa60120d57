/*
 * Builds a blocky entity model as a tree of named parts holding boxes, derives altered copies
 * (gear added, uniformly scaled, stretched lengthwise), packs every distinct box into a texture
 * atlas and emits a LayerDefinition. Boxes whose part names differ only by left/right markers
 * share one UV key, so paired limbs reuse one texture region and must match in size. Packing is
 * lazy: texWidth(), texHeight(), layout() and build() each call pack(), which caches the result in
 * uvs. The part tree should therefore be complete before any of those calls.
 */
package com.galnetec.guardasure.client.model.mesh;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class DinoMesh {

	/**
	 * key is the part's UV key plus the box's index within its part; style is a label carried
	 * through to layout().
	 */
	public record Box(String key, String style, float x, float y, float z,
					  int w, int h, int d) {}

	/**
	 * Atlas position (u, v) and cube size of one unique box, as returned by layout().
	 */
	public record Placed(String style, int u, int v, int w, int h, int d) {}

	public static final class Part {
		private final String name;
		private PartPose pose;
		private boolean mirror;
		private final List<Box> boxes = new ArrayList<>();
		private final List<Part> children = new ArrayList<>();

		private Part(String name, PartPose pose, boolean mirror) {
			this.name = name;
			this.pose = pose;
			this.mirror = mirror;
		}

		public Part box(String style, float x, float y, float z, int w, int h, int d) {
			// Example: the first box on both "left_leg" and "right_leg" gets key "leg#0", so the
			// two share UVs.
			boxes.add(new Box(uvKey(name) + "#" + boxes.size(), style, x, y, z, w, h, d));
			return this;
		}

		public Part child(String name, float x, float y, float z) {
			return child(name, PartPose.offset(x, y, z));
		}

		public Part child(String name, float x, float y, float z, float xRot, float yRot, float zRot) {
			return child(name, PartPose.offsetAndRotation(x, y, z, xRot, yRot, zRot));
		}

		public Part child(String name, PartPose pose) {
			// The new child takes this part's current mirror flag, so call mirror() before adding
			// children that should inherit it.
			Part part = new Part(name, pose, mirror);
			children.add(part);
			return part;
		}

		// Sets this part's mirror flag; children added afterwards inherit it.
		public Part mirror(boolean mirror) {
			this.mirror = mirror;
			return this;
		}

		String name() {
			return name;
		}

		PartPose pose() {
			return pose;
		}

		List<Box> boxes() {
			return boxes;
		}

		List<Part> children() {
			return children;
		}

		/**
		 * Strips side markers anywhere in the name, e.g. "front_left_leg" becomes "front_leg".
		 */
		private static String uvKey(String name) {
			return name.replace("left_", "").replace("right_", "")
					.replace("_left", "").replace("_right", "");
		}
	}

	private final Part root = new Part("root", PartPose.ZERO, false);
	/**
	 * A value of zero or less makes pack() choose the atlas size itself.
	 */
	private int texWidth;
	private int texHeight;
	/**
	 * Null until pack() succeeds; maps each UV key to its {u, v} atlas corner.
	 */
	private Map<String, int[]> uvs;

	public DinoMesh(int texWidth) {
		this.texWidth = texWidth;
	}

	public Part root() {
		return root;
	}

	/**
	 * Mutates this mesh rather than copying it. The collar hugs the neck's first box, one unit
	 * larger in its cross-section, and is 2 units thick along whichever of y or z is longer.
	 * Example: h=8, d=4 counts as upright, so the ring sits at y+4.5 with height 2.
	 */
	public DinoMesh withGear(boolean saddle) {
		Part neck = find(root, "neck");
		if (neck != null && !neck.boxes.isEmpty()) {
			Box b = neck.boxes.get(0);
			if (b.h() >= b.d()) {
				neck.box("collar", b.x() - 0.5f, b.y() + b.h() - 3.5f,
						b.z() - 0.5f, b.w() + 1, 2, b.d() + 1);
			} else {
				neck.box("collar", b.x() - 0.5f, b.y() - 0.5f,
						b.z() + b.d() - 3.5f, b.w() + 1, b.h() + 1, 2);
			}
		}
		Part body = find(root, "body");
		if (saddle && body != null && !body.boxes.isEmpty()) {
			addSaddle(body, body.boxes.get(0));
		}
		return this;
	}

	/**
	 * Example with w=10, d=20: middle = z+8.4, length = max(6, 6) = 6, seatW = min(8, 11) = 8 and
	 * seatL = min(9, 6) = 6. The four boxes are a seat, a strap 1 unit wider than the body, a
	 * raised back piece and a small front post.
	 */
	private static void addSaddle(Part body, Box b) {
		float cx = b.x() + b.w() / 2f;
		float middle = b.z() + b.d() * 0.42f;
		int length = Math.max(6, Math.round(b.d() * 0.30f));
		int seatW = Math.min(8, b.w() + 1);
		int seatL = Math.min(9, length);
		float top = b.y();
		float front = middle - seatL / 2f;
		float back = middle + seatL / 2f;

		body.box("saddle", cx - seatW / 2f, top - 2.5f, front, seatW, 2, seatL);
		body.box("saddle", b.x() - 0.5f, top - 0.5f, middle - length / 2f, b.w() + 1, 5, length);
		body.box("saddle", cx - seatW / 2f, top - 4.5f, back - 2f, seatW, 2, 2);
		body.box("saddle", cx - 1f, top - 5.5f, front, 2, 3, 2);

		// One side just past each flank of the body box, each carrying a hanging strap and a foot
		// piece.
		for (float side : new float[]{b.x() - 1.5f, b.x() + b.w() + 0.5f}) {
			body.box("saddle", side, top + 4.5f, middle - 0.5f, 1, 4, 1);
			body.box("saddle", side - 0.5f, top + 8.5f, middle - 1f, 2, 1, 2);
		}
	}

	/**
	 * The copy starts with texWidth 0, so its atlas is sized afresh to fit the resized boxes.
	 */
	public DinoMesh scaled(float k) {
		DinoMesh out = new DinoMesh(0);
		for (Part child : root.children) copy(child, out.root, k, true);
		return out;
	}

	/**
	 * Top-level parts move away from the body's z by bodyF while the body keeps its own position.
	 * Example: bodyZ=2, head z=-8 and bodyF=1.5 give 2 + (-10 * 1.5) = -13.
	 */
	public DinoMesh lengthened(float bodyF, float tailF, float neckF) {
		DinoMesh out = new DinoMesh(0);
		Part body = root.children.stream().filter(c -> c.name.equals("body")).findFirst().orElse(null);
		float bodyZ = body == null ? 0f : body.pose.z();
		for (Part child : root.children) {
			PartPose p = child.pose;
			float z = child == body ? p.z() : bodyZ + (p.z() - bodyZ) * bodyF;
			stretch(child, out.root, new PartPose(p.x(), p.y(), z,
					p.xRot(), p.yRot(), p.zRot(), p.xScale(), p.yScale(), p.zScale()),
					bodyF, tailF, neckF);
		}
		// Runs on the new mesh, because out has its own tree.
		if (tailF > 1f) out.liftTail();
		return out;
	}

	/**
	 * Tilts tail_base by 0.03 rad per step, for at most 30 steps. It stops once the children's
	 * largest y is within 30% of the gap between the base's largest y and GROUND. Example: a base
	 * max y of 14 gives a threshold of max(21, 14) = 21.
	 */
	private void liftTail() {
		Part tail = find(root, "tail_base");
		if (tail == null || tail.children.isEmpty()) return;
		for (int i = 0; i < 30; i++) {
			float[] all = fresh(), beyond = fresh();
			boundsOf(root, tail, new Matrix4f(), false, all);
			for (Part c : tail.children) boundsOf(root, c, new Matrix4f(), false, beyond);
			float[] base = baseBounds(tail);
			if (beyond[4] <= Math.max(GROUND - 0.3f * (GROUND - base[4]), base[4])) return;
			PartPose p = tail.pose;
			tail.pose = new PartPose(p.x(), p.y(), p.z(),
					p.xRot() + 0.03f, p.yRot(), p.zRot(), p.xScale(), p.yScale(), p.zScale());
			float[] after = fresh();
			for (Part c : tail.children) boundsOf(root, c, new Matrix4f(), false, after);
			// Undoes the last step and stops if the tail children would reach a smaller y than the
			// base segment does.
			if (after[1] < baseBounds(tail)[1]) { tail.pose = p; return; }
		}
	}

	/**
	 * Layout is {minX, minY, minZ, maxX, maxY, maxZ}, started inverted so the first point sets
	 * every slot.
	 */
	private static float[] fresh() {
		return new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
	}

	/**
	 * Children are detached for the measurement so only the segment's own boxes count, then
	 * restored in their original order.
	 */
	private float[] baseBounds(Part tail) {
		float[] own = fresh();
		List<Part> kids = new ArrayList<>(tail.children);
		tail.children.clear();
		boundsOf(root, tail, new Matrix4f(), false, own);
		tail.children.addAll(kids);
		return own;
	}

	private static Part find(Part part, String name) {
		if (part.name.equals(name)) return part;
		for (Part c : part.children) {
			Part f = find(c, name);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Composes each pose as translate, then rotate in ZYX order, then scale. When only is set,
	 * boxes count from that part downward; the inside flag carries this to descendants.
	 */
	private static void boundsOf(Part part, Part only, Matrix4f parent, boolean inside, float[] b) {
		PartPose p = part.pose;
		Matrix4f m = new Matrix4f(parent)
				.translate(p.x(), p.y(), p.z())
				.rotateZYX(p.zRot(), p.yRot(), p.xRot())
				.scale(p.xScale(), p.yScale(), p.zScale());
		boolean in = inside || only == null || part == only;
		// Bits 0, 1 and 2 of c pick the far x, y and z face, visiting all 8 corners.
		if (in) for (Box box : part.boxes) for (int c = 0; c < 8; c++) {
			Vector3f v = m.transformPosition(new Vector3f(
					box.x() + ((c & 1) == 0 ? 0 : box.w()),
					box.y() + ((c & 2) == 0 ? 0 : box.h()),
					box.z() + ((c & 4) == 0 ? 0 : box.d())));
			b[0] = Math.min(b[0], v.x); b[1] = Math.min(b[1], v.y); b[2] = Math.min(b[2], v.z);
			b[3] = Math.max(b[3], v.x); b[4] = Math.max(b[4], v.y); b[5] = Math.max(b[5], v.z);
		}
		for (Part child : part.children) boundsOf(child, only, m, in, b);
	}

	/**
	 * The factor is picked by name. The body uses bodyF. Tail parts use tailF, and their xRot is
	 * divided by it so a longer tail curls less. A neck with boxes, other than a frill, uses neckF
	 * only when its first box is deeper than tall; an upright neck keeps factor 1.
	 */
	private static void stretch(Part from, Part toParent, PartPose pose, float bodyF, float tailF, float neckF) {
		float f = 1f;
		int axis = 2;
		if (from.name.equals("body")) {
			f = bodyF;
		} else if (from.name.startsWith("tail")) {
			f = tailF;
			pose = new PartPose(pose.x(), pose.y(), pose.z(), pose.xRot() / f, pose.yRot(),
					pose.zRot(), pose.xScale(), pose.yScale(), pose.zScale());
		} else if (from.name.startsWith("neck") && !from.name.contains("frill") && !from.boxes.isEmpty()) {
			Box first = from.boxes.get(0);
			axis = first.h() > first.d() ? 1 : 2;
			f = axis == 2 ? neckF : 1f;
		}
		Part to = toParent.child(from.name, pose).mirror(from.mirror);
		for (Box b : from.boxes) {
			if (f == 1f) {
				to.box(b.style(), b.x(), b.y(), b.z(), b.w(), b.h(), b.d());
			} else if (axis == 2) {
				int d = Math.max(1, Math.round(b.d() * f));
				to.box(b.style(), b.x(), b.y(), (b.z() + b.d() / 2f) * f - d / 2f, b.w(), b.h(), d);
			} else {
				int h = Math.max(1, Math.round(b.h() * f));
				to.box(b.style(), b.x(), (b.y() + b.h() / 2f) * f - h / 2f, b.z(), b.w(), h, b.d());
			}
		}
		// Child offsets scale by this part's factor, so children stay attached at the stretched
		// ends.
		for (Part child : from.children) {
			PartPose p = child.pose;
			float y = axis == 1 ? p.y() * f : p.y();
			float z = axis == 2 ? p.z() * f : p.z();
			stretch(child, to, new PartPose(p.x(), y, z, p.xRot(), p.yRot(),
					p.zRot(), p.xScale(), p.yScale(), p.zScale()), bodyF, tailF, neckF);
		}
	}

	/**
	 * Axis-aligned extent of all boxes in model space, in fresh() order.
	 */
	public float[] bounds() {
		float[] b = fresh();
		boundsOf(root, null, new Matrix4f(), false, b);
		return b;
	}

	private static final float GROUND = 24f;

	private static void copy(Part from, Part toParent, float k, boolean onRoot) {
		PartPose p = from.pose;
		// Top-level parts scale their y about GROUND so feet stay on it; deeper offsets are
		// relative to their parent and scale plainly.
		float y = onRoot ? GROUND + (p.y() - GROUND) * k : p.y() * k;
		Part to = toParent.child(from.name, new PartPose(p.x() * k, y, p.z() * k,
				p.xRot(), p.yRot(), p.zRot(), p.xScale(), p.yScale(), p.zScale())).mirror(from.mirror);
		for (Box b : from.boxes) {
			// Each box keeps its centre scaled exactly while its size rounds to at least 1.
			// Example: x=-1.5, w=3, k=0.5 gives w=2 and x=-1.
			int w = Math.max(1, Math.round(b.w() * k));
			int h = Math.max(1, Math.round(b.h() * k));
			int d = Math.max(1, Math.round(b.d() * k));
			to.box(b.style(),
					(b.x() + b.w() / 2f) * k - w / 2f,
					(b.y() + b.h() / 2f) * k - h / 2f,
					(b.z() + b.d() / 2f) * k - d / 2f,
					w, h, d);
		}
		for (Part child : from.children) copy(child, to, k, false);
	}

	public int texWidth() {
		pack();
		return texWidth;
	}

	public int texHeight() {
		pack();
		return texHeight;
	}

	public LayerDefinition build() {
		pack();
		MeshDefinition mesh = new MeshDefinition();
		// Boxes without an entry get NO_ADJUST, meaning no offset and no growth.
		Map<Box, DepthLayers.Adjust> fix = DepthLayers.compute(root);
		for (Part child : root.children) addPart(mesh.getRoot(), child, fix);
		return LayerDefinition.create(mesh, texWidth, texHeight);
	}

	public List<Placed> layout() {
		pack();
		List<Placed> out = new ArrayList<>();
		// One entry per UV key, in tree-walk order.
		for (Box box : uniqueBoxes().values()) {
			int[] uv = uvs.get(box.key());
			out.add(new Placed(box.style(), uv[0], uv[1], box.w(), box.h(), box.d()));
		}
		return out;
	}

	private static final DepthLayers.Adjust NO_ADJUST = new DepthLayers.Adjust(0f, 0f, 0f, 0f);

	private void addPart(PartDefinition parent, Part part, Map<Box, DepthLayers.Adjust> fix) {
		CubeListBuilder cubes = CubeListBuilder.create().mirror(part.mirror);
		for (Box box : part.boxes) {
			int[] uv = uvs.get(box.key());
			DepthLayers.Adjust a = fix.getOrDefault(box, NO_ADJUST);
			cubes.texOffs(uv[0], uv[1]).addBox(box.x() + a.dx(), box.y() + a.dy(), box.z() + a.dz(),
					box.w(), box.h(), box.d(), new CubeDeformation(a.grow()));
		}
		// A second sibling with the same name replaces the first.
		PartDefinition def = parent.addOrReplaceChild(part.name, cubes, part.pose);
		for (Part child : part.children) addPart(def, child, fix);
	}

	private Map<String, Box> uniqueBoxes() {
		Map<String, Box> unique = new LinkedHashMap<>();
		collect(root, unique);
		return unique;
	}

	private static void collect(Part part, Map<String, Box> out) {
		for (Box box : part.boxes) {
			// The first box seen for a key is kept; a later box with the same key must have the
			// same size.
			Box existing = out.putIfAbsent(box.key(), box);
			if (existing != null && (existing.w() != box.w()
					|| existing.h() != box.h() || existing.d() != box.d())) {
				throw new IllegalStateException("Left/right parts differ in size: " + box.key());
			}
		}
		for (Part child : part.children) collect(child, out);
	}

	private void pack() {
		if (uvs != null) return;
		// Tries widths 32, 64, 128 and so on until every box fits and the height does not exceed
		// the width.
		if (texWidth <= 0) {
			int w = 32;
			while (true) {
				texWidth = w;
				if (tryPack() && texHeight <= w) return;
				uvs = null;
				w *= 2;
			}
		} else if (!tryPack()) {
			throw new IllegalStateException("A cube is wider than the " + texWidth + "px texture");
		}
	}

	private boolean tryPack() {
		List<Box> order = new ArrayList<>(uniqueBoxes().values());
		// Packs tallest footprints first so each shelf's height is set by its first box.
		order.sort(Comparator.comparingInt((Box b) -> -(b.d() + b.h())));
		uvs = new LinkedHashMap<>();
		int x = 0, y = 0, shelf = 0;
		for (Box box : order) {
			// The footprint of a cube's UV layout: 2*(d+w) wide and d+h tall. Example: w=4, h=6,
			// d=2 needs 12 by 8.
			int rw = 2 * (box.d() + box.w());
			int rh = box.d() + box.h();
			// A box wider than the atlas cannot fit on any shelf.
			if (rw > texWidth) return false;
			// Starts a new shelf below the tallest box of the current one.
			if (x + rw > texWidth) {
				x = 0;
				y += shelf;
				shelf = 0;
			}
			uvs.put(box.key(), new int[]{x, y});
			x += rw;
			shelf = Math.max(shelf, rh);
		}
		// Height is the smallest power of two, at least 16, that covers all shelves.
		texHeight = 16;
		while (texHeight < y + shelf) texHeight *= 2;
		return true;
	}
}
