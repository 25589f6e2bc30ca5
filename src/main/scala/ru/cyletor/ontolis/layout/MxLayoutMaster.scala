/*
 * Reads a node file and a relation file into a JGraphX graph, runs the layout algorithm named on
 * the command line, and writes each node's resulting position to a temporary file. The file's path
 * is printed to stdout. Vertices start at random positions and are keyed by their text id so that
 * relation lines can find them.
 */
package ru.cyletor.ontolis.layout

import java.io.File
import java.nio.file.{Files, Paths, StandardOpenOption}

import com.mxgraph.layout.mxGraphLayout
import com.mxgraph.model.mxCell
import com.mxgraph.view.mxGraph

import scala.io.Source

object MxLayoutMaster {
  val layoutMethods = Seq(
    "mxCircleLayout",
    "mxCompactTreeLayout",
    "mxEdgeLabelLayout",
    "mxFastOrganicLayout",
    "hierarchical.mxHierarchicalLayout",
    "mxOrganicLayout",
    "orthogonal.mxOrthogonalLayout",
    "mxParallelEdgeLayout",
    "mxPartitionLayout",
    "mxStackLayout"
  )

  def main(args: Array[String]): Unit = {
    assert(args.length == 3 && (layoutMethods contains args(0)) && new File(args(1)).exists && new File(args(2)).exists,
      "Usage: <layout method> <input nodes filename> <input relations filename>")

    val graph = new mxGraph
    val parent = graph.getDefaultParent

    graph.getModel.beginUpdate()
    val nodesSource = Source.fromFile(args(1))
    val vertices = nodesSource.getLines.map(line => {
      val pattern = """(\d+) (.*)""".r
      // Each node line must be digits, a space, then the name, or a MatchError is thrown. The
      // vertex width is 12 per character plus 10, so "abc" gives 46.
      val pattern(id, name) = line
      id -> graph.insertVertex(parent, id, name, 500 + util.Random.nextInt(1000), 500 + util.Random.nextInt(1000), 12 * name.length + 10, 25)
    }).toMap
    nodesSource.close()

    val relationsSource = Source.fromFile(args(2))
    relationsSource.getLines.foreach(line => {
      val Array(src, dst) = line.split(' ')
      // An id that is not in the nodes file throws NoSuchElementException from the map lookup.
      graph.insertEdge(parent, null, null, vertices(src), vertices(dst))
    })
    relationsSource.close()

    // The layout class is looked up by name inside com.mxgraph.layout
    val layout = Class.forName("com.mxgraph.layout." + args(0)).getConstructor(classOf[mxGraph]).newInstance(graph).asInstanceOf[mxGraphLayout]
    layout.execute(parent)
    graph.getModel.endUpdate()
    val newLocations = vertices mapValues (_.asInstanceOf[mxCell].getGeometry) map { case (id, geometry) => (id, (geometry.getX, geometry.getY)) }
    // Output lines read "id x y", for example "7 512.0 640.0", in map order rather than file
    // order.
    val result = newLocations.map { case (id, (x, y)) => s"$id $x $y" }.mkString("\n")
    val destinationFile = File.createTempFile("layouts", ".tmp")
    Files.write(Paths.get(destinationFile.getAbsolutePath), result.getBytes("UTF-8"), StandardOpenOption.CREATE)
    print(destinationFile.getAbsolutePath)
  }
}
