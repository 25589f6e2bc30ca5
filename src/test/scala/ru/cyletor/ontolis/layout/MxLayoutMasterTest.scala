/*
 * Runs the layout command-line entry point on a four-node star graph written to temporary files,
 * captures its standard output, and reads that output as the path of the result file.
 */
package ru.cyletor.ontolis.layout

import java.io.ByteArrayOutputStream
import java.nio.file.{Files, Paths}

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class MxLayoutMasterTest {
  private val dir = Files.createTempDirectory("layout-test")
  private val nodes = Files.write(dir.resolve("nodes.txt"), "1 Animal\n2 Dog\n3 Cat\n4 Bird".getBytes("UTF-8"))
  private val relations = Files.write(dir.resolve("relations.txt"), "2 1\n3 1\n4 1".getBytes("UTF-8"))

  private def run(method: String): String = {
    val out = new ByteArrayOutputStream
    // Standard output is redirected because main prints the result file path rather than returning
    // it.
    Console.withOut(out)(MxLayoutMaster.main(Array(method, nodes.toString, relations.toString)))
    out.toString("UTF-8")
  }

  @Test def everyMethodWritesOneLinePerNode(): Unit =
    for (method <- MxLayoutMaster.layoutMethods) {
      val lines = Files.readAllLines(Paths.get(run(method))).asScala
      assertEquals(method, Seq("1", "2", "3", "4"), lines.map(_.split(' ').head).sorted)
      // Each line must be an id and two coordinates, which may be negative or exponent-form, e.g.
      // "3 -12.5 4.0E-3".
      lines.foreach(line => assertTrue(line, line.matches("""\d+ -?[\d.E-]+ -?[\d.E-]+""")))
    }

  @Test def unknownMethodIsRefused(): Unit = {
    val e = assertThrows(classOf[AssertionError], () => run("mxNoSuchLayout"))
    assertTrue(e.getMessage, e.getMessage.contains("Usage: <layout method>"))
  }
}
